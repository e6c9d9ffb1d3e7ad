/*
 * Draws a borderless search field with its own filled background, icon, placeholder and blinking
 * end cursor, capped at 64 characters. The responder runs the given callback after every text
 * change. Click, key and typed-character handling keep the cursor at the end, matching where it is
 * drawn.
 */
package syvinia.minecraft.plugin.cobblemoneditor.client;

import net.minecraft.Util;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class PokedexSearchBar extends EditBox {

    private static final ResourceLocation SEARCH_ICON =
            ResourceLocation.fromNamespaceAndPath("cobblemon", "textures/gui/pokedex/search_icon.png");

    private static final ResourceLocation UNIFORM = ResourceLocation.withDefaultNamespace("uniform");

    private final Font font;

    public PokedexSearchBar(Font font, int x, int y, int w, int h, Runnable onChange) {
        super(font, x, y, w, h, Component.translatable("gui.cobblemoneditor.search"));
        this.font = font;
        setBordered(false);
        setMaxLength(64);
        if (onChange != null) setResponder(s -> onChange.run());
    }

    @Override
    public void renderWidget(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        g.fill(getX(), getY(), getX() + width, getY() + height, 0xFF3A96B6);

        // Draws the 14x14 icon texture scaled down to 7x7.
        g.blit(SEARCH_ICON, getX() + 3, getY() + 3, 7, 7, 0.0F, 0.0F, 14, 14, 14, 14);

        String value = getValue();
        String shown;
        if (value.isEmpty() && !isFocused()) {
            shown = Component.translatable("gui.cobblemoneditor.search").getString();
        } else {
            // Blinking cursor at the end of the text while focused
            shown = value + (isFocused() && (Util.getMillis() / 500) % 2 == 0 ? "_" : "");
        }
        g.drawString(font, Component.literal(shown)
                        .withStyle(s -> s.withFont(UNIFORM)),
                getX() + 13, getY() + 2, 0xFFFFFFFF, true);
    }

    public boolean mouseClicked(double mx, double my) {
        boolean inside = mx >= getX() && mx < getX() + width && my >= getY() && my < getY() + height;
        // A click outside drops focus, so this call also serves to unfocus the field.
        setFocused(inside);
        if (inside) moveCursorToEnd(false);
        return inside;
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (!isFocused()) return false;
        // Escape (GLFW 256) first clears the text, then a second press drops focus; returning true
        // keeps the screen from handling it. Enter and keypad Enter only drop focus.
        if (keyCode == 256) {
            if (!getValue().isEmpty()) setValue("");
            else setFocused(false);
            return true;
        }
        if (keyCode == 257 || keyCode == 335) {
            setFocused(false);
            return true;
        }
        boolean handled = super.keyPressed(keyCode, scanCode, modifiers);
        // Cursor movement is undone because the drawn text always shows the cursor at the end.
        moveCursorToEnd(false);
        return handled;
    }

    @Override
    public boolean charTyped(char c, int modifiers) {
        boolean handled = super.charTyped(c, modifiers);
        moveCursorToEnd(false);
        return handled;
    }
}
