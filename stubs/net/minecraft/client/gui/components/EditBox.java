// Stand-in for Minecraft's EditBox: a text field with a length limit, a responder called on every change, a cursor, and editable/visible/bordered flags.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {

    private String value = "";
    private int maxLength = 32;
    private int cursorPos;
    private boolean editable = true;
    private Consumer<String> responder;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
    }

    public String getValue() {
        return value;
    }

    /** Cut to the length limit; the cursor goes to the end. */
    public void setValue(String text) {
        value = text.length() > maxLength ? text.substring(0, maxLength) : text;
        moveCursorToEnd(false);
        changed();
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
        if (value.length() > maxLength) setValue(value);
    }

    public void setResponder(Consumer<String> responder) {
        this.responder = responder;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setBordered(boolean bordered) {
    }

    public void moveCursorToEnd(boolean select) {
        cursorPos = value.length();
    }

    /** Inserts at the cursor while focused, visible and editable, within the length limit. */
    @Override
    public boolean charTyped(char c, int modifiers) {
        if (!isFocused() || !visible || !editable) return false;
        if (value.length() < maxLength) {
            value = value.substring(0, cursorPos) + c + value.substring(cursorPos);
            cursorPos++;
            changed();
        }
        return true;
    }

    /** GLFW codes: 259 Backspace deletes before the cursor, 263/262 move it left/right. */
    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (!isFocused() || !visible || !editable) return false;
        if (keyCode == 259) {
            if (cursorPos > 0) {
                value = value.substring(0, cursorPos - 1) + value.substring(cursorPos);
                cursorPos--;
                changed();
            }
            return true;
        }
        if (keyCode == 263 || keyCode == 262) {
            cursorPos = Math.max(0, Math.min(value.length(), cursorPos + (keyCode == 262 ? 1 : -1)));
            return true;
        }
        return false;
    }

    @Override
    public void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
    }

    private void changed() {
        if (responder != null) responder.accept(value);
    }
}
