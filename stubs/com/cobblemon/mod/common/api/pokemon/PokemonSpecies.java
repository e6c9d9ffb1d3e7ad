// Stand-in for Cobblemon's PokemonSpecies: the species registry, loaded from data/cobblemon/species.json.
package com.cobblemon.mod.common.api.pokemon;

import com.cobblemon.mod.common.api.abilities.Abilities;
import com.cobblemon.mod.common.api.abilities.PotentialAbility;
import com.cobblemon.mod.common.pokemon.FormData;
import com.cobblemon.mod.common.pokemon.Species;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.resources.ResourceLocation;

public final class PokemonSpecies {

    public static final PokemonSpecies INSTANCE = new PokemonSpecies();

    private static final Map<ResourceLocation, Species> SPECIES = new LinkedHashMap<>();

    static {
        // Reads one bundled array, once, at class load; Cobblemon loads each species from its own
        // datapack file and reloads them with the server's data.
        JsonArray data = JsonParser.parseReader(new InputStreamReader(
                PokemonSpecies.class.getResourceAsStream("/data/cobblemon/species.json"),
                StandardCharsets.UTF_8)).getAsJsonArray();
        for (JsonElement e : data) {
            JsonObject json = e.getAsJsonObject();
            String name = json.get("name").getAsString();
            List<FormData> forms = new ArrayList<>();
            forms.add(form("Normal", new JsonArray(), json));
            if (json.has("forms")) {
                for (JsonElement f : json.getAsJsonArray("forms")) {
                    JsonObject form = f.getAsJsonObject();
                    forms.add(form(form.get("name").getAsString(), form.getAsJsonArray("aspects"),
                            form.has("abilities") ? form : json));
                }
            }
            JsonArray stats = json.getAsJsonArray("baseStats");
            int[] baseStats = new int[6];
            for (int i = 0; i < 6; i++) baseStats[i] = stats.get(i).getAsInt();
            ResourceLocation id = ResourceLocation.fromNamespaceAndPath("cobblemon", name.toLowerCase());
            SPECIES.put(id, new Species(id, json.get("nationalPokedexNumber").getAsInt(), baseStats, forms));
        }
    }

    private PokemonSpecies() {
    }

    /** Abilities ("h:" marks a hidden one) and moves come from source: the form, or the species. */
    private static FormData form(String name, JsonArray aspects, JsonObject source) {
        List<String> aspectList = new ArrayList<>();
        aspects.forEach(a -> aspectList.add(a.getAsString()));
        List<PotentialAbility> abilities = new ArrayList<>();
        for (JsonElement a : source.getAsJsonArray("abilities")) {
            String ability = a.getAsString();
            boolean hidden = ability.startsWith("h:");
            abilities.add(new PotentialAbility(Abilities.get(hidden ? ability.substring(2) : ability), hidden));
        }
        List<String> moves = new ArrayList<>();
        source.getAsJsonArray("moves").forEach(m -> moves.add(m.getAsString()));
        return new FormData(name, aspectList, abilities, moves);
    }

    /** Null for an unknown id. */
    public static Species getByIdentifier(ResourceLocation id) {
        return SPECIES.get(id);
    }

    public static Collection<Species> getSpecies() {
        return SPECIES.values();
    }

    /**
     * Returns every species here; Cobblemon's getImplemented keeps only species marked
     * implemented, so random() here may also pick the others.
     */
    public static List<Species> getImplemented() {
        return new ArrayList<>(SPECIES.values());
    }

    public static Species random() {
        List<Species> all = getImplemented();
        return all.get(ThreadLocalRandom.current().nextInt(all.size()));
    }
}
