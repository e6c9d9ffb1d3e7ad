package syvinia.minecraft.plugin.cobblemoneditor.editor;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The client's copy of one Pokémon, read from the Pokémon JSON of PokemonDataSerializer. The
 * display names are translation keys, except species, which the server sent translated.
 */
public class PokemonEditorData {
    public String speciesId;
    public String species;
    public String formName;
    public List<String> aspects = new ArrayList<>();
    /** Cosmetic forms as [raw name, aspect]. */
    public List<String[]> featureForms = new ArrayList<>();
    public int level;
    public String nickname;
    /** A Gender constant name, e.g. "MALE". */
    public String gender;
    public boolean shiny;
    public String ball;
    public String originalTrainer;
    public String natureName;
    public String natureDisplayName;
    public String abilityName;
    public String abilityDisplayName;
    /** The form's abilities as [name, display key]. */
    public List<String[]> availableAbilities = new ArrayList<>();
    /** The item id, or null when nothing is held. */
    public String heldItem;
    public int friendship;
    /** Order HP, Attack, Defence, Sp. Atk, Sp. Def, Speed. */
    public int[] ivs = new int[6];
    public int[] evs = new int[6];
    /** Move names, "" for an empty slot. */
    public String[] moves = new String[4];
    public int currentHealth;
    public int maxHealth;

    public static PokemonEditorData fromJson(JsonObject obj) {
        PokemonEditorData d = new PokemonEditorData();
        d.speciesId = obj.get("speciesId").getAsString();
        d.species = obj.get("species").getAsString();
        d.formName = obj.get("formName").getAsString();
        obj.getAsJsonArray("aspects").forEach(e -> d.aspects.add(e.getAsString()));
        obj.getAsJsonArray("featureForms").forEach(e -> d.featureForms.add(pair(e)));
        d.level = obj.get("level").getAsInt();
        d.nickname = obj.get("nickname").getAsString();
        d.gender = obj.get("gender").getAsString();
        d.shiny = obj.get("shiny").getAsBoolean();
        d.ball = obj.get("ball").getAsString();
        d.originalTrainer = obj.get("originalTrainer").getAsString();
        d.natureName = obj.get("natureName").getAsString();
        d.natureDisplayName = obj.get("natureDisplayName").getAsString();
        d.abilityName = obj.get("abilityName").getAsString();
        d.abilityDisplayName = obj.get("abilityDisplayName").getAsString();
        obj.getAsJsonArray("availableAbilities").forEach(e -> d.availableAbilities.add(pair(e)));
        d.heldItem = obj.has("heldItem") && !obj.get("heldItem").isJsonNull() ? obj.get("heldItem").getAsString() : null;
        d.friendship = obj.get("friendship").getAsInt();
        JsonArray ivs = obj.getAsJsonArray("ivs");
        JsonArray evs = obj.getAsJsonArray("evs");
        for (int i = 0; i < 6; i++) {
            d.ivs[i] = ivs.get(i).getAsInt();
            d.evs[i] = evs.get(i).getAsInt();
        }
        JsonArray moves = obj.getAsJsonArray("moves");
        for (int i = 0; i < 4; i++) {
            d.moves[i] = moves.get(i).getAsString();
        }
        d.currentHealth = obj.get("currentHealth").getAsInt();
        d.maxHealth = obj.get("maxHealth").getAsInt();
        return d;
    }

    private static String[] pair(JsonElement e) {
        JsonArray arr = e.getAsJsonArray();
        return new String[]{arr.get(0).getAsString(), arr.get(1).getAsString()};
    }

    public static class NatureInfo {
        /** The nature id, e.g. "cobblemon:adamant". */
        public String name;
        /** The nature's translation key. */
        public String displayName;

        public static NatureInfo fromJson(JsonObject obj) {
            NatureInfo n = new NatureInfo();
            n.name = obj.get("name").getAsString();
            n.displayName = obj.get("displayName").getAsString();
            return n;
        }
    }

    public static class BallInfo {
        /** The ball id, e.g. "cobblemon:poke_ball". */
        public String id;
        /** The ball item's translation key. */
        public String displayName;

        public static BallInfo fromJson(JsonObject obj) {
            BallInfo b = new BallInfo();
            b.id = obj.get("id").getAsString();
            b.displayName = obj.get("displayName").getAsString();
            return b;
        }
    }
}
