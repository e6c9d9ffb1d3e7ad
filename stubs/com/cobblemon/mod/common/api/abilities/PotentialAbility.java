// Stand-in for Cobblemon's PotentialAbility: an ability a form can have, hidden or common.
package com.cobblemon.mod.common.api.abilities;

public class PotentialAbility {

    private final AbilityTemplate template;
    private final boolean hidden;

    public PotentialAbility(AbilityTemplate template, boolean hidden) {
        this.template = template;
        this.hidden = hidden;
    }

    public AbilityTemplate getTemplate() {
        return template;
    }

    public boolean isHidden() {
        return hidden;
    }
}
