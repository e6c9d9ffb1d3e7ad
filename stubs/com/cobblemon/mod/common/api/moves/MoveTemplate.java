// Stand-in for Cobblemon's MoveTemplate: a registered move, named by its id.
package com.cobblemon.mod.common.api.moves;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

public class MoveTemplate {

    private final String name;

    public MoveTemplate(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public MutableComponent getDisplayName() {
        return Component.translatable("cobblemon.move." + name);
    }

    public Move create() {
        return new Move(this);
    }
}
