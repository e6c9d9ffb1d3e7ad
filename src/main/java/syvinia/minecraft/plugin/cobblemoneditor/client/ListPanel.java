package syvinia.minecraft.plugin.cobblemoneditor.client;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import syvinia.minecraft.plugin.cobblemoneditor.editor.PokemonEditorData;

/**
 * The narrower panel of the list screens, with a back control at the right of the title strip.
 * SelectScreen holds the search, scroll and pick logic of the Pokémon list screens.
 */
public class ListPanel extends EditorPanel {
    private static final int BACK_W = 40;

    public ListPanel() {
        super(200, 220);
    }

    private int backX() { return frameX() + frameW() - BACK_W; }

    public boolean backHovered(double mx, double my) {
        return mx >= backX() && mx < backX() + BACK_W && my >= frameY() - 8 && my < frameY() + 3;
    }

    public void renderBack(GuiGraphics g, int mx, int my) {
        g.drawCenteredString(Minecraft.getInstance().font, Component.translatable("gui.cobblemoneditor.button.back"),
                backX() + BACK_W / 2, frameY() - 6, backHovered(mx, my) ? 0xFFFF55 : 0xFFFFFF);
    }

    /**
     * Draws the screen that opened the list, without hover, dimmed behind the list's panel.
     */
    public static void renderParentOverlay(GuiGraphics g, Screen parent, int mx, int my, float pt) {
        parent.render(g, -1, -1, pt);
        g.fill(0, 0, parent.width, parent.height, 0xA0000000);
    }

    /**
     * A list of T under a search bar, filtered by label and id, with the current entry
     * highlighted. Picking a row calls pick and goes back to the parent, or to defaultParent()
     * when the screen was opened without one. The screen closes when the selected slot is empty.
     */
    public abstract static class SelectScreen<T> extends Screen {
        private static final int ROW_H = 20;

        private final ListPanel panel = new ListPanel();
        private final Screen parent;
        protected PokemonEditorData data;
        private List<T> all;
        private List<T> filtered;
        private PokedexSearchBar searchBar;
        private int scrollOffset = 0;
        private int listX, listY, listW, visibleRows, scrollBarX, scrollBarH;
        private boolean draggingScrollbar = false;
        private int scrollbarDragOffsetY = 0;

        protected SelectScreen(Component title, Screen parent) {
            super(title);
            this.parent = parent;
        }

        /** Every entry, in display order. Called in init, with data set. */
        protected abstract List<T> entries();

        /** The name the server knows the entry by. */
        protected abstract String id(T entry);

        /** The text shown in the row. */
        protected abstract String label(T entry);

        /** The id of the Pokémon's current entry. */
        protected abstract String currentId();

        /** Sends the edit for the picked entry and updates data to match. */
        protected abstract void pick(T entry);

        protected abstract Screen defaultParent();

        /** The entries whose label or id contain the lower-case query; all of them when it is empty. */
        protected List<T> filter(String query) {
            List<T> list = new ArrayList<>();
            for (T e : all) {
                if (query.isEmpty() || label(e).toLowerCase().contains(query) || id(e).toLowerCase().contains(query)) {
                    list.add(e);
                }
            }
            return list;
        }

        @Override
        protected void init() {
            super.init();
            data = EditorState.party[EditorState.selectedSlot];
            if (data == null) {
                onClose();
                return;
            }
            all = entries();
            panel.layout(width, height);
            int fx = panel.frameX(), fy = panel.frameY(), fw = panel.frameW(), fh = panel.frameH();
            listX = fx + 2;
            listW = fw - 8;
            scrollBarX = fx + fw - 6;
            listY = fy + 33;
            // Whole rows only, at least one.
            visibleRows = Math.max(1, (fy + fh - 4 - listY) / ROW_H);
            scrollBarH = visibleRows * ROW_H;

            searchBar = new PokedexSearchBar(font, fx + 3, fy + 13, fw - 6, 14, () -> {
                filtered = filter(searchBar.getValue().toLowerCase().trim());
                scrollOffset = 0;
                clampScroll();
            });
            addWidget(searchBar);
            setFocused(searchBar);
            filtered = filter("");
            // The current entry starts near the middle of the view.
            String current = currentId();
            for (int i = 0; i < filtered.size(); i++) {
                if (id(filtered.get(i)).equalsIgnoreCase(current)) {
                    scrollOffset = i - visibleRows / 2;
                    break;
                }
            }
            clampScroll();
        }

        @Override
        public void renderBackground(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
            if (parent != null) ListPanel.renderParentOverlay(g, parent, mouseX, mouseY, partialTick);
            else super.renderBackground(g, mouseX, mouseY, partialTick);
            panel.layout(width, height);
            panel.render(g);
        }

        @Override
        public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
            super.render(g, mouseX, mouseY, partialTick);
            if (filtered == null) return;
            g.drawString(font, "§f" + getTitle().getString(), panel.frameX() + 4, panel.frameY() - 5, 0xFFFFFF, true);
            searchBar.render(g, mouseX, mouseY, partialTick);

            int maxScroll = maxScroll();
            if (maxScroll > 0) {
                int thumbY = listY + (scrollBarH - thumbH()) * scrollOffset / maxScroll;
                g.fill(scrollBarX, listY, scrollBarX + 4, listY + scrollBarH, 0x553A96B6);
                g.fill(scrollBarX, thumbY, scrollBarX + 4, thumbY + thumbH(), 0xFFFCFCFC);
            }

            g.enableScissor(listX, listY, listX + listW, listY + scrollBarH);
            String current = currentId();
            for (int i = scrollOffset; i < Math.min(filtered.size(), scrollOffset + visibleRows); i++) {
                T entry = filtered.get(i);
                int rowY = listY + (i - scrollOffset) * ROW_H;
                boolean selected = id(entry).equalsIgnoreCase(current);
                if (selected || rowAt(mouseX, mouseY) == i) {
                    g.fill(listX, rowY, listX + listW, rowY + ROW_H - 2, selected ? 0x66FFFFFF : 0x33FFFFFF);
                    g.fill(listX, rowY, listX + listW, rowY + 1, 0xFF8CEEEC);
                    g.fill(listX, rowY + ROW_H - 3, listX + listW, rowY + ROW_H - 2, 0xFF8CEEEC);
                }
                g.drawString(font, label(entry), listX + 6, rowY + 6, 0xFFFFFF);
            }
            g.disableScissor();
            panel.renderBack(g, mouseX, mouseY);
        }

        /** The index in filtered of the row under the point, or -1. Rows are ROW_H - 2 tall. */
        private int rowAt(double mx, double my) {
            if (mx < listX || mx >= listX + listW || my < listY || my >= listY + scrollBarH) return -1;
            int vi = (int) (my - listY) / ROW_H;
            int i = scrollOffset + vi;
            return my - listY - vi * ROW_H < ROW_H - 2 && i < filtered.size() ? i : -1;
        }

        private int maxScroll() {
            return Math.max(0, filtered.size() - visibleRows);
        }

        /** The thumb shows the visible share of the track, at least 16 px. */
        private int thumbH() {
            return Math.max(16, scrollBarH * visibleRows / Math.max(1, filtered.size()));
        }

        /** Moves the thumb's top to y (kept on the track) and the offset with it. */
        private void dragThumbTo(int y) {
            int thumbY = Math.max(listY, Math.min(listY + scrollBarH - thumbH(), y));
            scrollOffset = (thumbY - listY) * maxScroll() / Math.max(1, scrollBarH - thumbH());
            clampScroll();
        }

        private void clampScroll() {
            scrollOffset = Math.max(0, Math.min(maxScroll(), scrollOffset));
        }

        private void back() {
            minecraft.setScreen(parent != null ? parent : defaultParent());
        }

        @Override
        public boolean mouseClicked(double mouseX, double mouseY, int button) {
            if (button != 0 || filtered == null) return super.mouseClicked(mouseX, mouseY, button);
            if (searchBar.mouseClicked(mouseX, mouseY)) return true;
            if (panel.backHovered(mouseX, mouseY)) {
                back();
                return true;
            }
            if (maxScroll() > 0 && mouseX >= scrollBarX && mouseX < scrollBarX + 4
                    && mouseY >= listY && mouseY < listY + scrollBarH) {
                int thumbY = listY + (scrollBarH - thumbH()) * scrollOffset / maxScroll();
                if (mouseY >= thumbY && mouseY < thumbY + thumbH()) {
                    draggingScrollbar = true;
                    scrollbarDragOffsetY = (int) mouseY - thumbY;
                } else {
                    // A click on the track centres the thumb on the cursor.
                    dragThumbTo((int) mouseY - thumbH() / 2);
                }
                return true;
            }
            int row = rowAt(mouseX, mouseY);
            if (row >= 0) {
                pick(filtered.get(row));
                back();
                return true;
            }
            return super.mouseClicked(mouseX, mouseY, button);
        }

        @Override
        public boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) {
            if (button == 0 && draggingScrollbar) {
                dragThumbTo((int) mouseY - scrollbarDragOffsetY);
                return true;
            }
            return super.mouseDragged(mouseX, mouseY, button, dragX, dragY);
        }

        @Override
        public boolean mouseReleased(double mouseX, double mouseY, int button) {
            if (button == 0 && draggingScrollbar) {
                draggingScrollbar = false;
                return true;
            }
            return super.mouseReleased(mouseX, mouseY, button);
        }

        @Override
        public boolean mouseScrolled(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
            if (filtered == null) return false;
            // One row per wheel step; positive amounts scroll up.
            scrollOffset -= (int) verticalAmount;
            clampScroll();
            return true;
        }

        @Override
        public boolean charTyped(char c, int modifiers) {
            if (searchBar != null && searchBar.charTyped(c, modifiers)) return true;
            return super.charTyped(c, modifiers);
        }

        @Override
        public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
            if (searchBar != null && searchBar.keyPressed(keyCode, scanCode, modifiers)) return true;
            return super.keyPressed(keyCode, scanCode, modifiers);
        }

        @Override
        public boolean isPauseScreen() { return false; }
    }
}
