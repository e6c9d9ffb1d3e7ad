// Stand-in for Cobblemon's NPCInteractConfiguration: what happens when a player interacts with an NPC.
package com.cobblemon.mod.common.api.npc.configuration;

public interface NPCInteractConfiguration {
}
