/*
 * Lets the user pick, create or delete the NPC class of the trainer being edited, working on the
 * trainer data cached in EditorState. init lays out the list and builds the filtered rows, and the
 * search bar's callback rebuilds them on every edit. render draws the visible window of rows, and
 * the mouse handlers turn clicks into EditTrainerC2SPacket requests before returning to the parent
 * screen. The filtered list, scroll offset and layout fields are filled by init and shared by all
 * handlers. Every change to the offset is followed by clampScroll.
 */
package syvinia.minecraft.plugin.cobblemoneditor.client;

import dev.architectury.networking.NetworkManager;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import syvinia.minecraft.plugin.cobblemoneditor.editor.TrainerEditorData;
import syvinia.minecraft.plugin.cobblemoneditor.network.EditTrainerC2SPacket;

public class NpcClassSelectScreen extends Screen {
    /**
     * Supplies the frame geometry; layout is called with the screen size before the frame
     * coordinates are read, both here and in renderBackground.
     */
    private final ListPanel panel = new ListPanel();

    private TrainerEditorData data;
    /**
     * Rows actually shown: a copy of data.allClasses narrowed by the query, possibly led by a
     * create-new entry; null until init reaches applyFilter.
     */
    private List<TrainerEditorData.NpcClassInfo> filtered;
    private PokedexSearchBar searchBar;
    private int scrollOffset = 0;

    private int listX, listY, listW, rowH;
    private int visibleRows;
    private int scrollBarX, scrollBarH;
    private boolean draggingScrollbar = false;
    /**
     * Gap between the thumb's top and the grab point, so a drag does not snap the thumb's top to
     * the cursor.
     */
    private int scrollbarDragOffsetY = 0;

    private final Screen parent;
    private static final String ID_PATH_PATTERN = "[a-z0-9_.-]{1,64}";
    private static final String CUSTOM_NAMESPACE = "cobblemoneditor";

    public NpcClassSelectScreen() { this(null); }

    public NpcClassSelectScreen(Screen parent) {
        super(Component.translatable("gui.cobblemoneditor.title.npc_class"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        super.init();
        data = EditorState.trainerData;
        // With no cached data or classes the screen closes before any list exists; render then
        // sees a null filtered list and draws nothing.
        if (data == null || data.allClasses == null || data.allClasses.isEmpty()) { onClose(); return; }

        panel.layout(width, height);
        int fx = panel.frameX(), fy = panel.frameY(), fw = panel.frameW(), fh = panel.frameH();
        listX = fx + 2;
        listW = fw - 8;
        scrollBarX = fx + fw - 6;

        listY = fy + 33;
        rowH = 20;
        // Rows that fit between the list top and 4 px above the frame bottom, at least one; e.g. a
        // 200 px frame gives (200 - 4 - 33) / 20 = 8 rows and a 160 px track.
        visibleRows = Math.max(1, (fy + fh - 4 - listY) / rowH);
        scrollBarH = visibleRows * rowH;

        // Each edit refilters and returns to the top, since the old offset may lie past the end of
        // a shorter list.
        searchBar = new PokedexSearchBar(
                this.font, fx + 3, fy + 13, fw - 6, 14,
                () -> { applyFilter(searchBar.getValue()); scrollOffset = 0; clampScroll(); });
        addWidget(searchBar);
        setFocused(searchBar);

        applyFilter("");

        // Centres the current class; e.g. with 8 visible rows and the class at index 10 the offset
        // becomes 6, and clampScroll pulls it back if the list ends sooner.
        for (int i = 0; i < filtered.size(); i++) {
            if (filtered.get(i).id.equals(data.classId)) {
                scrollOffset = Math.max(0, i - visibleRows / 2);
                break;
            }
        }
        clampScroll();
    }

    /**
     * Matches the query as a case-insensitive substring of the id or the name, with null fields
     * treated as empty; a blank query keeps every class and adds no create row.
     */
    private void applyFilter(String query) {
        String lower = query.toLowerCase().trim();
        if (lower.isEmpty()) { filtered = new ArrayList<>(data.allClasses); return; }
        filtered = new ArrayList<>();
        for (var cls : data.allClasses) {
            String id = cls.id != null ? cls.id : "";
            String name = cls.name != null ? cls.name : "";
            if (id.toLowerCase().contains(lower) || name.toLowerCase().contains(lower))
                filtered.add(cls);
        }
        // A valid id path that does not exist yet is offered as a new custom class at the top
        if (lower.matches(ID_PATH_PATTERN)) {
            // e.g. the query gym_leader offers cobblemoneditor:gym_leader unless a class with that
            // exact id is already known.
            String newId = CUSTOM_NAMESPACE + ":" + lower;
            boolean exists = data.allClasses.stream().anyMatch(c -> newId.equals(c.id));
            if (!exists) {
                var create = new TrainerEditorData.NpcClassInfo();
                create.id = newId;
                create.name = "";
                create.createNew = true;
                filtered.add(0, create);
            }
        }
    }

    @Override
    public void renderBackground(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // With a parent, the previous screen is drawn underneath through ListPanel instead of the
        // default background.
        if (parent != null) ListPanel.renderParentOverlay(g, parent, mouseX, mouseY, partialTick);
        else super.renderBackground(g, mouseX, mouseY, partialTick);
        panel.layout(width, height);
        panel.render(g);
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        super.render(g, mouseX, mouseY, partialTick);
        if (filtered == null) return;
        int fx = panel.frameX(), fy = panel.frameY();

        g.drawString(font, "§f" + Component.translatable("gui.cobblemoneditor.header.npc_class").getString(),
                fx + 4, fy - 5, 0xFFFFFF, true);

        if (searchBar != null) searchBar.render(g, mouseX, mouseY, partialTick);

        // The scrollbar appears only when rows overflow; e.g. 40 rows with 8 visible gives
        // maxScroll 32, a thumb of max(16, 160 * 8 / 40) = 32 px, and at offset 16 a thumb top of
        // listY + 128 * 16 / 32 = listY + 64.
        int maxScroll = Math.max(0, filtered.size() - visibleRows);
        if (maxScroll > 0) {
            int thumbH = Math.max(16, scrollBarH * visibleRows / filtered.size());
            int thumbY = listY + (scrollBarH - thumbH) * scrollOffset / maxScroll;
            g.fill(scrollBarX, listY, scrollBarX + 4, listY + scrollBarH, 0x553A96B6);
            g.fill(scrollBarX, thumbY, scrollBarX + 4, thumbY + thumbH, 0xFFFCFCFC);
        }

        g.enableScissor(listX, listY, listX + listW, listY + scrollBarH);
        int endIdx = Math.min(filtered.size(), scrollOffset + visibleRows);
        for (int i = scrollOffset; i < endIdx; i++) {
            var cls = filtered.get(i);
            int rowY = listY + (i - scrollOffset) * rowH;
            boolean selected = cls.id.equals(data.classId);
            // Hover and click areas stop 2 px short of the next row, leaving a gap between rows.
            boolean hovered = mouseX >= listX && mouseX < listX + listW
                    && mouseY >= rowY && mouseY < rowY + rowH - 2;

            if (selected) {
                g.fill(listX, rowY, listX + listW, rowY + rowH - 2, 0x66FFFFFF);
                drawBorder(g, listX, rowY, listW, rowH - 2, 0xFF8CEEEC);
            } else if (hovered) {
                g.fill(listX, rowY, listX + listW, rowY + rowH - 2, 0x33FFFFFF);
                drawBorder(g, listX, rowY, listW, rowH - 2, 0xFF8CEEEC);
            }

            // Shows the id without its namespace; an id with no colon is shown whole.
            String path = cls.id.contains(":") ? cls.id.substring(cls.id.indexOf(':') + 1) : cls.id;
            if (cls.createNew) {
                g.drawString(font, "§a+ " + Component.translatable(
                                "gui.cobblemoneditor.hint.create_class", path).getString(),
                        listX + 6, rowY + 6, 0xFFFFFF);
            } else {
                boolean custom = isCustomClass(cls);
                g.drawString(font, path, listX + 6, rowY + 6, 0xFFFFFF);
                // Custom classes reserve 18 px on the right for the delete cross, so the name is
                // right-aligned further left.
                int nameRight = listX + listW - (custom ? 18 : 4);
                if (cls.name != null && !cls.name.isEmpty()) {
                    int sw = font.width(cls.name);
                    g.drawString(font, Component.literal("§7" + cls.name),
                            nameRight - sw, rowY + 6, 0xFFFFFF);
                }
                if (custom) {
                    // The cross lights up over the rightmost 14 px less a 2 px edge; mouseClicked
                    // accepts the full rightmost 14 px.
                    boolean delHovered = mouseX >= listX + listW - 14 && mouseX < listX + listW - 2
                            && mouseY >= rowY && mouseY < rowY + rowH - 2;
                    g.drawString(font, delHovered ? "§c✕" : "§7✕",
                            listX + listW - 12, rowY + 6, 0xFFFFFF);
                }
            }
        }
        g.disableScissor();
        panel.renderBack(g, mouseX, mouseY);
    }

    private static boolean isCustomClass(TrainerEditorData.NpcClassInfo cls) {
        return cls.id != null && cls.id.startsWith(CUSTOM_NAMESPACE + ":");
    }

    private void drawBorder(GuiGraphics g, int x, int y, int w, int h, int color) {
        g.fill(x, y, x + w, y + 1, color);
        g.fill(x, y + h - 1, x + w, y + h, color);
        g.fill(x, y, x + 1, y + h, color);
        g.fill(x + w - 1, y, x + w, y + h, color);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // The search bar sees the click first and also loses focus when the click lands outside
        // it.
        if (button == 0 && searchBar != null && searchBar.mouseClicked(mouseX, mouseY)) return true;
        if (button == 0 && panel.backHovered(mouseX, mouseY)) {
            minecraft.setScreen(parent != null ? parent : new TrainerEditorScreen());
            return true;
        }
        if (button == 0 && filtered != null) {
            int maxScroll = Math.max(0, filtered.size() - visibleRows);
            if (maxScroll > 0) {
                int thumbH = Math.max(16, scrollBarH * visibleRows / filtered.size());
                int thumbY = listY + (scrollBarH - thumbH) * scrollOffset / maxScroll;
                if (mouseX >= scrollBarX && mouseX < scrollBarX + 4
                        && mouseY >= listY && mouseY < listY + scrollBarH) {
                    // Grabbing the thumb starts a drag; a click elsewhere on the track centres the
                    // thumb on the cursor.
                    if (mouseY >= thumbY && mouseY < thumbY + thumbH) {
                        draggingScrollbar = true;
                        scrollbarDragOffsetY = (int) mouseY - thumbY;
                    } else {
                        int newThumbY = (int) mouseY - thumbH / 2;
                        newThumbY = Math.max(listY, Math.min(listY + scrollBarH - thumbH, newThumbY));
                        // Maps thumb position back to a row offset; e.g. a 32 px thumb at listY +
                        // 64 on a 160 px track with maxScroll 32 gives 64 * 32 / 128 = 16.
                        // Math.max keeps the divisor at least 1.
                        scrollOffset = (newThumbY - listY) * maxScroll / Math.max(1, scrollBarH - thumbH);
                        clampScroll();
                    }
                    return true;
                }
            }
            int endIdx = Math.min(filtered.size(), scrollOffset + visibleRows);
            for (int i = scrollOffset; i < endIdx; i++) {
                int rowY = listY + (i - scrollOffset) * rowH;
                if (mouseX >= listX && mouseX < listX + listW
                        && mouseY >= rowY && mouseY < rowY + rowH - 2) {
                    var cls = filtered.get(i);
                    // A click in the rightmost 14 px of an existing custom class deletes it: the
                    // server is told, the class leaves the local list and the rows are rebuilt
                    // with the current query, all without leaving the screen.
                    if (!cls.createNew && isCustomClass(cls)
                            && mouseX >= listX + listW - 14) {
                        NetworkManager.sendToServer(new EditTrainerC2SPacket(
                                EditorState.trainerUUID, "delete_class", cls.id));
                        data.allClasses.removeIf(c -> cls.id.equals(c.id));
                        applyFilter(searchBar != null ? searchBar.getValue() : "");
                        clampScroll();
                        return true;
                    }
                    if (cls.createNew) {
                        // A new class is requested by its bare path, without the namespace.
                        String path = cls.id.substring(cls.id.indexOf(':') + 1);
                        NetworkManager.sendToServer(new EditTrainerC2SPacket(
                                EditorState.trainerUUID, "save_as_class", path));
                    } else {
                        // The cached data is updated alongside the request, so it already holds
                        // the new class when the parent is shown.
                        data.classId = cls.id;
                        NetworkManager.sendToServer(new EditTrainerC2SPacket(
                                EditorState.trainerUUID, "class", cls.id));
                    }
                    minecraft.setScreen(parent != null ? parent : new TrainerEditorScreen());
                    return true;
                }
            }
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) {
        if (button == 0 && draggingScrollbar && filtered != null) {
            int maxScroll = Math.max(0, filtered.size() - visibleRows);
            if (maxScroll > 0) {
                int thumbH = Math.max(16, scrollBarH * visibleRows / filtered.size());
                int newThumbY = (int) mouseY - scrollbarDragOffsetY;
                newThumbY = Math.max(listY, Math.min(listY + scrollBarH - thumbH, newThumbY));
                scrollOffset = (newThumbY - listY) * maxScroll / Math.max(1, scrollBarH - thumbH);
                clampScroll();
                return true;
            }
        }
        return super.mouseDragged(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        if (button == 0 && draggingScrollbar) { draggingScrollbar = false; return true; }
        return super.mouseReleased(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY,
                                  double horizontalAmount, double verticalAmount) {
        // One row per wheel step; the amount is truncated, so a fractional step below 1 moves
        // nothing.
        scrollOffset -= (int) verticalAmount;
        clampScroll();
        return true;
    }

    @Override
    public boolean charTyped(char c, int modifiers) {
        // The search bar gets typed characters first; anything it leaves falls through to the
        // default handling.
        if (searchBar != null && searchBar.charTyped(c, modifiers)) return true;
        return super.charTyped(c, modifiers);
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (searchBar != null && searchBar.keyPressed(keyCode, scanCode, modifiers)) return true;
        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    private void clampScroll() {
        // Keeps the offset between 0 and the last offset that still fills the view, which is 0
        // when all rows fit.
        int maxScroll = Math.max(0, filtered.size() - visibleRows);
        scrollOffset = Math.max(0, Math.min(maxScroll, scrollOffset));
    }

    @Override
    public boolean isPauseScreen() { return false; }
}
