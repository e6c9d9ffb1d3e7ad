// Stand-in for Cobblemon's DialogueNPCInteractionConfiguration: interacting opens a registered dialogue.
package com.cobblemon.mod.common.api.npc.configuration.interaction;

import com.cobblemon.mod.common.api.npc.configuration.NPCInteractConfiguration;

import net.minecraft.resources.ResourceLocation;

/**
 * Only holds the id here; Cobblemon's opens that dialogue.
 */
public class DialogueNPCInteractionConfiguration implements NPCInteractConfiguration {

    private ResourceLocation dialogue;

    public ResourceLocation getDialogue() {
        return dialogue;
    }

    public void setDialogue(ResourceLocation dialogue) {
        this.dialogue = dialogue;
    }
}
