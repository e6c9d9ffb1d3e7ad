// Stand-in for Cobblemon's Ability: one Pokémon's ability, made from a template.
package com.cobblemon.mod.common.api.abilities;

import com.cobblemon.mod.common.api.Priority;

public class Ability {

    private final AbilityTemplate template;
    private final boolean forced;

    public Ability(AbilityTemplate template, boolean forced, Priority priority) {
        this.template = template;
        this.forced = forced;
    }

    public AbilityTemplate getTemplate() {
        return template;
    }

    public boolean getForced() {
        return forced;
    }
}
