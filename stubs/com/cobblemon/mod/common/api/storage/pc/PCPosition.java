// Stand-in for Cobblemon's PCPosition: a box and a slot (0..29) in a PC.
package com.cobblemon.mod.common.api.storage.pc;

public record PCPosition(int box, int slot) {
}
