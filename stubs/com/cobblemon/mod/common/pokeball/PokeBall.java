// Stand-in for Cobblemon's PokeBall: a ball a Pokémon was caught in, named by its id.
package com.cobblemon.mod.common.pokeball;

import net.minecraft.resources.ResourceLocation;

public class PokeBall {

    private final ResourceLocation name;

    public PokeBall(ResourceLocation name) {
        this.name = name;
    }

    public ResourceLocation getName() {
        return name;
    }
}
