// Stand-in for Cobblemon's EVs: a Pokémon's effort values (0..252 each).
package com.cobblemon.mod.common.pokemon;

public class EVs extends PokemonStats {
}
