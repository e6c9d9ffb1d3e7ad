/*
 * Reads one trainer NPC snapshot from JSON into public fields that the client edits. Most keys are
 * required: Gson returns null for a missing key, and the following getAs call then throws, so
 * incomplete input fails instead of falling back to defaults. The party is read leniently into a
 * fixed six-slot array, and allClasses is the only key that may be absent.
 */
package syvinia.minecraft.plugin.cobblemoneditor.editor;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import syvinia.minecraft.plugin.cobblemoneditor.client.PokemonListEntry;

/**
 * Client copy of one trainer NPC, read from the JSON that TrainerDataSerializer writes.
 */
public class TrainerEditorData {
    public String name;
    public String classId;
    public String resourceId;
    public int level;
    public int skill;
    public boolean canChallenge;
    public boolean simultaneousBattles;
    public boolean healAfterwards;
    public boolean hideNameTag;
    public float renderScale;
    public String playerSkin;
    public List<String> aspects = new ArrayList<>();
    /** Six slots; null marks an empty one. */
    public PokemonListEntry[] party = new PokemonListEntry[6];
    public boolean interactionInherited;
    public String interactionType;
    public String interactionValue;
    public List<ConfigVar> configVars = new ArrayList<>();
    public String dialogueDraft;
    /** Empty, never null, when the JSON carries no class list. */
    public List<NpcClassInfo> allClasses = new ArrayList<>();

    public static TrainerEditorData fromJson(JsonObject json) {
        TrainerEditorData data = new TrainerEditorData();
        data.name = json.get("name").getAsString();
        data.classId = json.get("classId").getAsString();
        data.resourceId = json.get("resourceId").getAsString();
        data.level = json.get("level").getAsInt();
        data.skill = json.get("skill").getAsInt();
        data.canChallenge = json.get("canChallenge").getAsBoolean();
        data.simultaneousBattles = json.get("simultaneousBattles").getAsBoolean();
        data.healAfterwards = json.get("healAfterwards").getAsBoolean();
        data.hideNameTag = json.get("hideNameTag").getAsBoolean();
        data.renderScale = json.get("renderScale").getAsFloat();
        data.playerSkin = json.get("playerSkin").getAsString();
        // Aspects keep their JSON order, and duplicates are kept.
        for (JsonElement e : json.getAsJsonArray("aspects")) data.aspects.add(e.getAsString());
        JsonArray party = json.getAsJsonArray("party");
        // Reading stops at six entries or at the array's end. A 4-entry array fills slots 0..3 and
        // leaves 4 and 5 null; entries past the sixth are ignored.
        for (int i = 0; i < 6 && i < party.size(); i++) {
            JsonElement e = party.get(i);
            // Any entry that is not JSON null must be an object with speciesId, species and level.
            data.party[i] = e.isJsonNull() ? null : PokemonListEntry.fromJson(e.getAsJsonObject());
        }
        data.interactionInherited = json.get("interactionInherited").getAsBoolean();
        data.interactionType = json.get("interactionType").getAsString();
        data.interactionValue = json.get("interactionValue").getAsString();
        // Each entry needs name, displayName and value. value must be a JSON primitive, since
        // getAsString turns numbers and booleans into text and throws on objects or arrays.
        for (JsonElement e : json.getAsJsonArray("configVars")) {
            JsonObject o = e.getAsJsonObject();
            ConfigVar v = new ConfigVar();
            v.name = o.get("name").getAsString();
            v.displayName = o.get("displayName").getAsString();
            v.value = o.get("value").getAsString();
            data.configVars.add(v);
        }
        data.dialogueDraft = json.get("dialogueDraft").getAsString();
        // When the key is missing, the list stays as initialised. A key that holds something other
        // than an array would still throw in getAsJsonArray.
        if (json.has("allClasses")) {
            for (JsonElement e : json.getAsJsonArray("allClasses")) {
                JsonObject o = e.getAsJsonObject();
                NpcClassInfo info = new NpcClassInfo();
                // createNew is never read from JSON, so it stays false for every class listed
                // here.
                info.id = o.get("id").getAsString();
                info.name = o.get("name").getAsString();
                data.allClasses.add(info);
            }
        }
        return data;
    }

    /** One config variable of the NPC or its class, with its current value as text. */
    public static class ConfigVar {
        public String name;
        public String displayName;
        public String value;
    }

    /** One NPC class; createNew marks the picker's "create this class" row. */
    public static class NpcClassInfo {
        public String id;
        public String name;
        public boolean createNew;
    }
}
