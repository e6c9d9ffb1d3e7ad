// Stand-in for Cobblemon's PokeBalls: the ball registry, a fixed table of four balls.
package com.cobblemon.mod.common.api.pokeball;

import com.cobblemon.mod.common.pokeball.PokeBall;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public final class PokeBalls {

    private static final Map<ResourceLocation, PokeBall> BALLS = new LinkedHashMap<>();

    static {
        for (String name : new String[] {"poke_ball", "great_ball", "ultra_ball", "master_ball"}) {
            ResourceLocation id = ResourceLocation.fromNamespaceAndPath("cobblemon", name);
            BALLS.put(id, new PokeBall(id));
        }
    }

    /** Null for an unknown id. */
    public static PokeBall getPokeBall(ResourceLocation id) {
        return BALLS.get(id);
    }

    public static Collection<PokeBall> all() {
        return BALLS.values();
    }
}
