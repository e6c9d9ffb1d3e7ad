// Stand-in for Cobblemon's ScriptNPCInteractionConfiguration: interacting runs a script by id.
package com.cobblemon.mod.common.api.npc.configuration.interaction;

import com.cobblemon.mod.common.api.npc.configuration.NPCInteractConfiguration;

import net.minecraft.resources.ResourceLocation;

/**
 * Only holds the id here; Cobblemon's runs that script.
 */
public class ScriptNPCInteractionConfiguration implements NPCInteractConfiguration {

    private ResourceLocation script;

    public ResourceLocation getScript() {
        return script;
    }

    public void setScript(ResourceLocation script) {
        this.script = script;
    }
}
