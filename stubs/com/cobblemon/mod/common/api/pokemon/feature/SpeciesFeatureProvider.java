// Stand-in for Cobblemon's SpeciesFeatureProvider: something that gives a species' Pokémon a feature.
package com.cobblemon.mod.common.api.pokemon.feature;

public interface SpeciesFeatureProvider<T> {
}
