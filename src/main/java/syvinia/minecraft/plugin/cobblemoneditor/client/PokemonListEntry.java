package syvinia.minecraft.plugin.cobblemoneditor.client;

import com.google.gson.JsonObject;

import syvinia.minecraft.plugin.cobblemoneditor.editor.PokemonEditorData;

/**
 * The short form of a Pokémon shown in lists (PC boxes, trainer party): species and level.
 */
public class PokemonListEntry {
    public String speciesId;
    /** The species name as the server translated it. */
    public String displayName;
    public int level;

    /**
     * Reads speciesId, species and level from the Pokémon JSON.
     */
    public static PokemonListEntry fromJson(JsonObject obj) {
        PokemonListEntry e = new PokemonListEntry();
        e.speciesId = obj.get("speciesId").getAsString();
        e.displayName = obj.get("species").getAsString();
        e.level = obj.get("level").getAsInt();
        return e;
    }

    public static PokemonListEntry fromEditorData(PokemonEditorData data) {
        PokemonListEntry e = new PokemonListEntry();
        e.speciesId = data.speciesId;
        e.displayName = data.species;
        e.level = data.level;
        return e;
    }
}
