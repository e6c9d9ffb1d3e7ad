// Stand-in for Cobblemon's AbilityTemplate: a registered ability, named by its id.
package com.cobblemon.mod.common.api.abilities;

import com.cobblemon.mod.common.api.Priority;

public class AbilityTemplate {

    private final String name;

    public AbilityTemplate(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** The translation key, e.g. "cobblemon.ability.overgrow". */
    public String getDisplayName() {
        return "cobblemon.ability." + name;
    }

    /** Forced is true for an ability outside the Pokémon's form list. */
    public Ability create(boolean forced, Priority priority) {
        return new Ability(this, forced, priority);
    }
}
