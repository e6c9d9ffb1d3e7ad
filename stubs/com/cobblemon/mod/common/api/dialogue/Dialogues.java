// Stand-in for Cobblemon's Dialogues: the dialogue registry by id (empty until dialogues are registered).
package com.cobblemon.mod.common.api.dialogue;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public final class Dialogues {

    private static final Gson GSON = new Gson();
    private static final Map<ResourceLocation, Dialogue> DIALOGUES = new HashMap<>();

    public static Gson getGson() {
        return GSON;
    }

    public static Map<ResourceLocation, Dialogue> getDialogues() {
        return DIALOGUES;
    }
}
