// Stand-in for Cobblemon's IVs: a Pokémon's individual values (0..31).
package com.cobblemon.mod.common.pokemon;

public class IVs extends PokemonStats {
}
