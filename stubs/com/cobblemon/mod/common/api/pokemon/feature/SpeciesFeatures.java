// Stand-in for Cobblemon's SpeciesFeatures: which features each species has, loaded from data/cobblemon/species_features.json.
package com.cobblemon.mod.common.api.pokemon.feature;

import com.cobblemon.mod.common.pokemon.Species;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class SpeciesFeatures {

    public static final SpeciesFeatures INSTANCE = new SpeciesFeatures();

    /** Species path (e.g. "pikachu") to its features. */
    private static final Map<String, List<SpeciesFeatureProvider<?>>> FEATURES = new HashMap<>();

    static {
        for (JsonElement e : JsonParser.parseReader(new InputStreamReader(
                SpeciesFeatures.class.getResourceAsStream("/data/cobblemon/species_features.json"),
                StandardCharsets.UTF_8)).getAsJsonArray()) {
            // Every entry is read as a choice feature; Cobblemon also has flag and integer feature
            // kinds, which this stub cannot hold.
            ChoiceSpeciesFeatureProvider provider = new Gson().fromJson(e, ChoiceSpeciesFeatureProvider.class);
            for (JsonElement species : e.getAsJsonObject().getAsJsonArray("species")) {
                FEATURES.computeIfAbsent(species.getAsString(), k -> new ArrayList<>()).add(provider);
            }
        }
    }

    private SpeciesFeatures() {
    }

    public static List<SpeciesFeatureProvider<?>> getFeaturesFor(Species species) {
        return FEATURES.getOrDefault(species.getResourceIdentifier().getPath(), List.of());
    }
}
