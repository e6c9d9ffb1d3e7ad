// Stand-in for Cobblemon's RenderablePokemon: what a Pokémon model is drawn from (models are not drawn here).
package com.cobblemon.mod.common.pokemon;

import java.util.Set;

import net.minecraft.world.item.ItemStack;

public class RenderablePokemon {

    public RenderablePokemon(Species species, Set<String> aspects, ItemStack heldItem) {
    }
}
