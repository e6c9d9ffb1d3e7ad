// Stand-in for Cobblemon's NoneNPCInteractionConfiguration: interacting does nothing.
package com.cobblemon.mod.common.api.npc.configuration.interaction;

import com.cobblemon.mod.common.api.npc.configuration.NPCInteractConfiguration;

public class NoneNPCInteractionConfiguration implements NPCInteractConfiguration {
}
