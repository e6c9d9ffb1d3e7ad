// Stand-in for Cobblemon's FormData: a species form, chosen by its aspects, with its abilities and starting moves.
package com.cobblemon.mod.common.pokemon;

import com.cobblemon.mod.common.api.abilities.PotentialAbility;

import java.util.List;

public class FormData {

    private final String name;
    private final List<String> aspects;
    private final List<PotentialAbility> abilities;
    final List<String> moves;

    public FormData(String name, List<String> aspects, List<PotentialAbility> abilities, List<String> moves) {
        this.name = name;
        this.aspects = aspects;
        this.abilities = abilities;
        this.moves = moves;
    }

    /** "Normal" for the standard form. */
    public String getName() {
        return name;
    }

    public List<String> getAspects() {
        return aspects;
    }

    public List<PotentialAbility> getAbilities() {
        return abilities;
    }
}
