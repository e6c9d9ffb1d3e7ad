package syvinia.minecraft.plugin.cobblemoneditor.client;

import com.google.gson.JsonObject;

import syvinia.minecraft.plugin.cobblemoneditor.editor.PokemonEditorData;

/**
 * The short form of a Pokémon shown in lists (PC boxes, trainer party): species, level, shiny.
 */
public class PokemonListEntry {
    public String speciesId;
    /** The species name as the server translated it. */
    public String displayName;
    public int level;
    public boolean shiny;

    /**
     * Reads speciesId, species, level and shiny from the Pokémon JSON.
     */
    public static PokemonListEntry fromJson(JsonObject obj) {
        PokemonListEntry e = new PokemonListEntry();
        e.speciesId = obj.get("speciesId").getAsString();
        e.displayName = obj.get("species").getAsString();
        e.level = obj.get("level").getAsInt();
        e.shiny = obj.get("shiny").getAsBoolean();
        return e;
    }

    public static PokemonListEntry fromEditorData(PokemonEditorData data) {
        PokemonListEntry e = new PokemonListEntry();
        e.speciesId = data.speciesId;
        e.displayName = data.species;
        e.level = data.level;
        e.shiny = data.shiny;
        return e;
    }
}
