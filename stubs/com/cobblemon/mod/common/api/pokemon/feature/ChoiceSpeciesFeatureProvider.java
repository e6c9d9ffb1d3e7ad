// Stand-in for Cobblemon's ChoiceSpeciesFeatureProvider: a feature with a fixed set of choices, each maybe an aspect.
package com.cobblemon.mod.common.api.pokemon.feature;

import java.util.List;

public class ChoiceSpeciesFeatureProvider implements SpeciesFeatureProvider<String> {

    private List<String> choices;
    private boolean isAspect;
    private String aspectFormat = "{{choice}}";

    public List<String> getChoices() {
        return choices;
    }

    public boolean isAspect() {
        return isAspect;
    }

    /** The aspect made from a choice, with "{{choice}}" standing for it. */
    public String getAspectFormat() {
        return aspectFormat;
    }
}
