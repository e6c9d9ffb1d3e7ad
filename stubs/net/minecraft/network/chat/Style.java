// Stand-in for Minecraft's Style: only the font a component is drawn with.
package net.minecraft.network.chat;

import net.minecraft.resources.ResourceLocation;

public final class Style {

    public static final Style EMPTY = new Style(null);

    private final ResourceLocation font;

    private Style(ResourceLocation font) {
        this.font = font;
    }

    public Style withFont(ResourceLocation font) {
        return new Style(font);
    }
}
