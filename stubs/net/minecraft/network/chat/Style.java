// Stand-in for Minecraft's Style: a component's look (nothing here reads it).
package net.minecraft.network.chat;

import net.minecraft.resources.ResourceLocation;

public final class Style {

    public Style withFont(ResourceLocation font) {
        return this;
    }
}
