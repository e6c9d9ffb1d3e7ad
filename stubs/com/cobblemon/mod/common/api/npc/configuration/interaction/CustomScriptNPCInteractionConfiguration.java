// Stand-in for Cobblemon's CustomScriptNPCInteractionConfiguration: interacting runs an inline MoLang script.
package com.cobblemon.mod.common.api.npc.configuration.interaction;

import com.cobblemon.mod.common.api.molang.ExpressionLike;
import com.cobblemon.mod.common.api.npc.configuration.NPCInteractConfiguration;

/**
 * Only holds the script here; Cobblemon's class also runs it on interaction.
 */
public class CustomScriptNPCInteractionConfiguration implements NPCInteractConfiguration {

    private ExpressionLike script;

    public ExpressionLike getScript() {
        return script;
    }

    public void setScript(ExpressionLike script) {
        this.script = script;
    }
}
