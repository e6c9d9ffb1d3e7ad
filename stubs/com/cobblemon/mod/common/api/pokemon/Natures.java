// Stand-in for Cobblemon's Natures: the 25 natures.
package com.cobblemon.mod.common.api.pokemon;

import com.cobblemon.mod.common.pokemon.Nature;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.resources.ResourceLocation;

public final class Natures {

    public static final Natures INSTANCE = new Natures();

    private static final Map<ResourceLocation, Nature> NATURES = new LinkedHashMap<>();

    static {
        for (String name : new String[] {"hardy", "lonely", "brave", "adamant", "naughty", "bold", "docile",
                "relaxed", "impish", "lax", "timid", "hasty", "serious", "jolly", "naive", "modest", "mild",
                "quiet", "bashful", "rash", "calm", "gentle", "sassy", "careful", "quirky"}) {
            ResourceLocation id = ResourceLocation.fromNamespaceAndPath("cobblemon", name);
            NATURES.put(id, new Nature(id));
        }
    }

    private Natures() {
    }

    public static Collection<Nature> all() {
        return NATURES.values();
    }

    /** Null for an unknown id. */
    public static Nature getNature(ResourceLocation id) {
        return NATURES.get(id);
    }

    public static Nature getRandomNature() {
        List<Nature> natures = new ArrayList<>(NATURES.values());
        return natures.get(ThreadLocalRandom.current().nextInt(natures.size()));
    }
}
