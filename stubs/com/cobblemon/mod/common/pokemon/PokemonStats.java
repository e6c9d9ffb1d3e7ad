// Stand-in for Cobblemon's PokemonStats: one value per stat (the base of IVs and EVs).
package com.cobblemon.mod.common.pokemon;

import com.cobblemon.mod.common.api.pokemon.stats.Stat;

import java.util.HashMap;
import java.util.Map;

public abstract class PokemonStats {

    private final Map<Stat, Integer> values = new HashMap<>();

    /** Null for a stat never set. */
    public Integer get(Stat stat) {
        return values.get(stat);
    }

    public void set(Stat stat, int value) {
        values.put(stat, value);
    }
}
