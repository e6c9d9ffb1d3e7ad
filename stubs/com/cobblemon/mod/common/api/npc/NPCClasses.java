// Stand-in for Cobblemon's NPCClasses: the NPC class registry, starting with data/cobblemon/npc_classes.json.
package com.cobblemon.mod.common.api.npc;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;

public final class NPCClasses {

    /** Reads class JSON: ids as "namespace:path" strings, names as plain text. */
    private static final Gson GSON = new GsonBuilder()
            .registerTypeAdapter(ResourceLocation.class,
                    (JsonDeserializer<ResourceLocation>) (json, type, ctx) -> ResourceLocation.parse(json.getAsString()))
            .registerTypeAdapter(MutableComponent.class,
                    (JsonDeserializer<MutableComponent>) (json, type, ctx) -> Component.literal(json.getAsString()))
            .create();

    private static final List<NPCClass> CLASSES = new ArrayList<>();

    static {
        // Reads one bundled file, once, at class load; Cobblemon's registry instead loads NPC
        // classes from datapack files and reloads them with the server's data.
        for (Map.Entry<String, JsonElement> e : JsonParser.parseReader(new InputStreamReader(
                NPCClasses.class.getResourceAsStream("/data/cobblemon/npc_classes.json"),
                StandardCharsets.UTF_8)).getAsJsonObject().entrySet()) {
            NPCClass npcClass = GSON.fromJson(e.getValue(), NPCClass.class);
            npcClass.setId(ResourceLocation.parse(e.getKey()));
            register(npcClass);
        }
    }

    public static Gson getGson() {
        return GSON;
    }

    /** The registered classes; removing one unregisters it. */
    public static List<NPCClass> getClasses() {
        return CLASSES;
    }

    public static void register(NPCClass npcClass) {
        CLASSES.add(npcClass);
    }

    /** Null for an unknown id. */
    public static NPCClass getByIdentifier(ResourceLocation id) {
        for (NPCClass npcClass : CLASSES) {
            if (npcClass.getId().equals(id)) return npcClass;
        }
        return null;
    }

    /** Null when no class is registered. */
    public static NPCClass random() {
        return CLASSES.isEmpty() ? null : CLASSES.get(ThreadLocalRandom.current().nextInt(CLASSES.size()));
    }
}
