// Stand-in for Cobblemon's MoLangConfigVariable: a named, typed NPC setting with a default value.
package com.cobblemon.mod.common.api.npc.configuration;

import com.bedrockk.molang.runtime.value.MoValue;

import net.minecraft.network.chat.MutableComponent;

public class MoLangConfigVariable {

    private String variableName;
    private MutableComponent displayName;
    private MoLangVariableType type = MoLangVariableType.TEXT;
    private String defaultValue = "";

    public String getVariableName() {
        return variableName;
    }

    public MutableComponent getDisplayName() {
        return displayName;
    }

    public MoLangVariableType getType() {
        return type;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public enum MoLangVariableType {
        NUMBER, TEXT, BOOLEAN;

        /** Numbers are read as doubles, booleans as true / false; a bad number throws. */
        public MoValue toMoValue(String value) {
            String text = switch (this) {
                case NUMBER -> String.valueOf(Double.parseDouble(value));
                case BOOLEAN -> String.valueOf(Boolean.parseBoolean(value));
                case TEXT -> value;
            };
            return () -> text;
        }
    }
}
