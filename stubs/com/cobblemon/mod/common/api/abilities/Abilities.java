// Stand-in for Cobblemon's Abilities: the ability registry, a fixed table of names.
package com.cobblemon.mod.common.api.abilities;

import java.util.LinkedHashMap;
import java.util.Map;

public final class Abilities {

    public static final Abilities INSTANCE = new Abilities();

    private static final Map<String, AbilityTemplate> ABILITIES = new LinkedHashMap<>();

    static {
        for (String name : new String[] {"overgrow", "chlorophyll", "blaze", "solar_power", "torrent",
                "rain_dish", "static", "lightning_rod", "run_away", "adaptability", "anticipation",
                "flash_fire", "drought", "snow_cloak", "snow_warning"}) {
            ABILITIES.put(name, new AbilityTemplate(name));
        }
    }

    private Abilities() {
    }

    /** Null when no ability has this exact name. */
    public static AbilityTemplate get(String name) {
        return ABILITIES.get(name);
    }
}
