// Stand-in for Cobblemon's Stat: a key for a Pokémon's stat values.
package com.cobblemon.mod.common.api.pokemon.stats;

public interface Stat {
}
