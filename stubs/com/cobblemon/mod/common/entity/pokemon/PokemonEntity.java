// Stand-in for Cobblemon's PokemonEntity: a Pokémon out in the world.
package com.cobblemon.mod.common.entity.pokemon;

import com.cobblemon.mod.common.pokemon.Pokemon;

import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;

public class PokemonEntity extends PathfinderMob {

    private static final EntityDataAccessor<Float> SPAWN_DIRECTION = new EntityDataAccessor<>(1101);

    private final Pokemon pokemon;

    public PokemonEntity(Level level, Pokemon pokemon) {
        super(level);
        this.pokemon = pokemon;
        getEntityData().define(SPAWN_DIRECTION, 0.0F);
    }

    /** The direction, in degrees, the Pokémon faces as it spawns. */
    public static EntityDataAccessor<Float> getSPAWN_DIRECTION() {
        return SPAWN_DIRECTION;
    }

    public Pokemon getPokemon() {
        return pokemon;
    }

    /** The nickname, else the species name. */
    @Override
    public Component getTypeName() {
        return pokemon.getNickname() != null ? pokemon.getNickname() : pokemon.getSpecies().getTranslatedName();
    }
}
