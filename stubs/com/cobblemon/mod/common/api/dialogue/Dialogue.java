// Stand-in for Cobblemon's Dialogue: one dialogue, read from dialogue JSON (nothing here reads its pages).
package com.cobblemon.mod.common.api.dialogue;

public class Dialogue {
}
