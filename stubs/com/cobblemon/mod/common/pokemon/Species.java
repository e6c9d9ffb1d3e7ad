// Stand-in for Cobblemon's Species: a species with its id, dex number, base stats and forms.
package com.cobblemon.mod.common.pokemon;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;

public class Species {

    private final ResourceLocation resourceIdentifier;
    private final int nationalPokedexNumber;
    /** HP, Attack, Defence, Sp. Attack, Sp. Defence, Speed. */
    final int[] baseStats;
    private final List<FormData> forms = new ArrayList<>();

    /** The first form is the standard one. */
    public Species(ResourceLocation resourceIdentifier, int nationalPokedexNumber, int[] baseStats,
                   List<FormData> forms) {
        this.resourceIdentifier = resourceIdentifier;
        this.nationalPokedexNumber = nationalPokedexNumber;
        this.baseStats = baseStats;
        this.forms.addAll(forms);
    }

    public ResourceLocation getResourceIdentifier() {
        return resourceIdentifier;
    }

    public MutableComponent getTranslatedName() {
        return Component.translatable("cobblemon.species." + resourceIdentifier.getPath() + ".name");
    }

    public int getNationalPokedexNumber() {
        return nationalPokedexNumber;
    }

    /** The standard form first, then the others. */
    public List<FormData> getForms() {
        return forms;
    }

    public FormData getStandardForm() {
        return forms.get(0);
    }

    /** The lower-case name, e.g. "vulpix" (used in form translation keys). */
    @Override
    public String toString() {
        return resourceIdentifier.getPath();
    }
}
