/*
 * Client-side editor screen for one trainer's configuration, read from EditorState. It offers two
 * on/off toggles, an interaction type with an optional text value, a button to the dialogue
 * editor, and a paged list of config variable boxes. init lays the widgets out on a fixed row grid
 * and render draws the labels on the same rows. saveAllFromInput compares widget text with the
 * data, writes back what changed and sends one EditTrainerC2SPacket per changed field. Toggles,
 * type cycling and paging open a new instance that carries the page and the chosen type; the
 * alreadySaved flag stops a Done followed by removed() from sending edits twice.
 */
package syvinia.minecraft.plugin.cobblemoneditor.client;

import dev.architectury.networking.NetworkManager;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import syvinia.minecraft.plugin.cobblemoneditor.editor.TrainerEditorData;
import syvinia.minecraft.plugin.cobblemoneditor.network.EditTrainerC2SPacket;

/** Trainer config editor — fixed positions with paged variables. */
public class TrainerConfigScreen extends Screen {
    /**
     * Cycle order for the interaction button; "inherit" is not a stored type but maps to
     * data.interactionInherited.
     */
    private static final String[] INTERACTION_TYPES = {"inherit", "none", "dialogue", "script", "custom_script"};
    private TrainerEditorData data;
    private EditBox interactionBox;
    private final List<EditBox> varBoxes = new ArrayList<>();
    private final List<Integer> varIndices = new ArrayList<>();
    private final EditorPanel panel = new EditorPanel();
    private int labelX;
    private int contentTopY;
    private int rowH;
    private int varsTitleY;
    /**
     * Requested page index; init clamps it into range once the number of pages is known.
     */
    int page;
    private int pageCount = 1;
    /**
     * Set by saveAllFromInput so that a second call returns at once; commitPendingInput clears it
     * again so that a later save still runs.
     */
    private boolean alreadySaved = false;

    /**
     * Pending, possibly unsaved interaction choice; it stays null until the first init unless
     * withInteractionType set it.
     */
    private String interactionType;

    public TrainerConfigScreen() { this(0); }
    public TrainerConfigScreen(int page) {
        super(Component.translatable("gui.cobblemoneditor.title.trainer_config"));
        this.page = page;
    }

    @Override
    protected void init() {
        super.init();
        // init runs again on every resize, so typed text is saved first, and the save guard and
        // the widget lists must be reset before the widgets are rebuilt.
        commitPendingInput();
        varBoxes.clear();
        varIndices.clear();
        data = EditorState.trainerData;
        // Without loaded trainer data or a target UUID there is nothing to edit or send to, so the
        // screen closes itself.
        if (data == null || EditorState.trainerUUID == null) { onClose(); return; }

        // Derive interaction type from saved data on first visit
        if (interactionType == null) {
            interactionType = data.interactionInherited ? "inherit" : data.interactionType;
        }

        panel.layout(width, height);
        int fx = panel.frameX(), fy = panel.frameY(), fw = panel.frameW(), fh = panel.frameH();
        // Action buttons take a third of the usable width, capped at 46; for example fw = 200
        // gives (200 - 16) / 3 = 61, so 46 is used.
        int actionBtnW = Math.min(46, (fw - 16) / 3), actionBtnH = 14, actionY = fy + 4;
        labelX = fx + 4;
        int fieldX = fx + 52;
        int fieldW = fw - (fieldX - fx) - 8;
        int smallToggle = 12;
        contentTopY = actionY + actionBtnH + 6;
        int bottomReserve = 20;
        // Splits the height below the action row into nine rows, clamped to 14..19 px; for example
        // 150 px free after the 20 px reserve gives 150 / 9 = 16.
        rowH = Math.max(14, Math.min(19, (fy + fh - contentTopY - bottomReserve) / 9));
        // Inputs are at most 14 px tall and always 3 px shorter than a row, so stacked boxes never
        // touch.
        int inputH = Math.min(14, rowH - 3);
        int y = contentTopY;

        // Simultaneous battles toggle
        addRenderableWidget(Button.builder(
            Component.literal(data.simultaneousBattles ? "§a✓" : "  "), btn -> {
            // Typed text is saved before the toggle because setScreen replaces this screen and its
            // boxes.
            commitPendingInput();
            data.simultaneousBattles = !data.simultaneousBattles;
            sendTrainerEdit("simultaneous_battles", String.valueOf(data.simultaneousBattles));
            minecraft.setScreen(copyWithState());
        }).bounds(fieldX, y + 1, smallToggle, smallToggle).build());
        y += rowH;

        // Heal afterwards toggle
        addRenderableWidget(Button.builder(
            Component.literal(data.healAfterwards ? "§a✓" : "  "), btn -> {
            commitPendingInput();
            data.healAfterwards = !data.healAfterwards;
            sendTrainerEdit("heal_afterwards", String.valueOf(data.healAfterwards));
            minecraft.setScreen(copyWithState());
        }).bounds(fieldX, y + 1, smallToggle, smallToggle).build());
        y += rowH;

        // Interaction type button
        int typeBtnW = 58;
        addRenderableWidget(Button.builder(
            Component.translatable("gui.cobblemoneditor.interaction." + interactionType), btn -> {
            commitPendingInput();
            cycleInteractionType();
            minecraft.setScreen(copyWithState());
        }).bounds(fieldX, y, typeBtnW, inputH).build());
        // Interaction value box
        interactionBox = new EditBox(font, fieldX + typeBtnW + 2, y, fieldW - typeBtnW - 2, inputH, Component.literal(""));
        interactionBox.setMaxLength(1024);
        interactionBox.setValue(data.interactionValue != null ? data.interactionValue : "");
        // Only these three types carry a value, so the box is hidden and locked for "inherit" and
        // "none".
        boolean needsValue = "dialogue".equals(interactionType) || "script".equals(interactionType) || "custom_script".equals(interactionType);
        interactionBox.setEditable(needsValue);
        interactionBox.setVisible(needsValue);
        addRenderableWidget(interactionBox);
        y += rowH;

        addRenderableWidget(Button.builder(
            Component.translatable("gui.cobblemoneditor.button.dialogue_editor"), btn -> {
            commitPendingInput();
            minecraft.setScreen(new DialogueEditorScreen());
        }).bounds(fieldX, y, Math.min(120, fieldW), inputH).build());
        y += rowH;

        // The variables heading takes a fixed 12 px before the first variable row.
        varsTitleY = y + 1; y += 12;
        // The number of variable rows that fit above the bottom buttons is at least 1, even on a
        // very small window.
        int varRows = Math.max(1, (fy + fh - bottomReserve - y) / rowH);
        int total = data.configVars.size();
        // Ceiling division: 7 variables with 3 rows per page give (7 + 2) / 3 = 3 pages; no
        // variables still give one page.
        pageCount = Math.max(1, (total + varRows - 1) / varRows);
        page = Math.max(0, Math.min(page, pageCount - 1));
        int varFieldX = fx + 72;
        int varFieldW = fw - (varFieldX - fx) - 8;
        // Shows only this page's slice, for example indices 3..5 on page 1 with 3 rows per page.
        for (int i = page * varRows; i < Math.min(total, (page + 1) * varRows); i++) {
            TrainerEditorData.ConfigVar v = data.configVars.get(i);
            EditBox box = new EditBox(font, varFieldX, y, varFieldW, inputH, Component.literal(""));
            box.setMaxLength(4000);
            box.setValue(v.value != null ? v.value : "");
            addRenderableWidget(box);
            // varIndices runs parallel to varBoxes and maps each row back to its index in
            // data.configVars.
            varBoxes.add(box); varIndices.add(i); y += rowH;
        }

        if (pageCount > 1) {
            addRenderableWidget(Button.builder(Component.literal("<"), btn -> {
                commitPendingInput();
                // Paging builds a fresh screen and hands over the pending interaction type, so an
                // unsaved type choice survives the page change.
                minecraft.setScreen(new TrainerConfigScreen(Math.max(0, page - 1)).withInteractionType(interactionType));
            }).bounds(fx + 4, fy + fh - actionBtnH - 4, 16, actionBtnH).build());
            addRenderableWidget(Button.builder(Component.literal(">"), btn -> {
                commitPendingInput();
                minecraft.setScreen(new TrainerConfigScreen(Math.min(pageCount - 1, page + 1)).withInteractionType(interactionType));
            }).bounds(fx + 24, fy + fh - actionBtnH - 4, 16, actionBtnH).build());
        }
        addRenderableWidget(Button.builder(Component.translatable("gui.cobblemoneditor.button.done"), btn -> {
            // Unlike commitPendingInput, this leaves the guard set, so the removed() call caused
            // by setScreen sends nothing again.
            saveAllFromInput();
            minecraft.setScreen(new TrainerEditorScreen());
        }).bounds(fx + fw - actionBtnW - 4, fy + fh - actionBtnH - 4, actionBtnW, actionBtnH).build());
    }

    private TrainerConfigScreen copyWithState() {
        return new TrainerConfigScreen(page).withInteractionType(interactionType);
    }
    /**
     * Called before init runs, so the first-visit derivation from saved data is skipped.
     */
    private TrainerConfigScreen withInteractionType(String type) { interactionType = type; return this; }
    private void cycleInteractionType() {
        int idx = 0;
        for (int i = 0; i < INTERACTION_TYPES.length; i++) if (INTERACTION_TYPES[i].equals(interactionType)) { idx = i; break; }
        // Wraps from the last type back to "inherit"; a type not in the list counts as index 0, so
        // the next one is "none".
        interactionType = INTERACTION_TYPES[(idx + 1) % INTERACTION_TYPES.length];
    }

    @Override public void renderBackground(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        super.renderBackground(g, mouseX, mouseY, partialTick);
        // The frame is laid out again every frame so that it matches the current window size.
        panel.layout(width, height); panel.render(g);
    }

    @Override public void render(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        super.render(g, mouseX, mouseY, partialTick);
        if (data == null) return;
        int fx = panel.frameX(), fy = panel.frameY();
        // The header sits 5 px above the frame's top edge, with a shadow.
        g.drawString(font, "§f" + Component.translatable("gui.cobblemoneditor.header.trainer_config", data.name != null ? data.name : "").getString(),
            fx + 4, fy - 5, 0xFFFFFF, true);

        // Label rows use the same contentTopY and rowH as init; the dialogue editor row has no
        // label.
        int y = contentTopY;
        g.drawString(font, Component.translatable("gui.cobblemoneditor.label.simultaneous"), labelX, y + 3, 0xFFFFFF); y += rowH;
        g.drawString(font, Component.translatable("gui.cobblemoneditor.label.heal_afterwards"), labelX, y + 3, 0xFFFFFF); y += rowH;
        g.drawString(font, Component.translatable("gui.cobblemoneditor.label.interaction"), labelX, y + 3, 0xFFFFFF);

        String varsTitle = Component.translatable("gui.cobblemoneditor.label.variables").getString();
        if (pageCount > 1) varsTitle += " (" + (page + 1) + "/" + pageCount + ")";
        g.drawString(font, varsTitle, labelX, varsTitleY, 0xFFFFFF);
        if (data.configVars.isEmpty()) g.drawString(font, Component.translatable("gui.cobblemoneditor.hint.no_variables"), labelX, varsTitleY + 14, 0xAAAAAA);
        for (int row = 0; row < varIndices.size(); row++) {
            TrainerEditorData.ConfigVar v = data.configVars.get(varIndices.get(row));
            // The display name is shown when set, otherwise the raw variable name, cut to 64 px so
            // that it stays left of the boxes at fx + 72.
            String label = v.displayName != null && !v.displayName.isEmpty() ? v.displayName : v.name;
            label = font.plainSubstrByWidth(label, 64);
            // Each label follows its box's actual Y so that labels and boxes stay paired on every
            // page.
            g.drawString(font, label, labelX, varBoxes.get(row).getY() + 3, 0xFFFFFF);
        }
    }

    /** Called before any action; captures current text without affecting navigation. */
    private void commitPendingInput() {
        saveAllFromInput();
        alreadySaved = false;
    }

    private void saveAllFromInput() {
        if (alreadySaved || data == null) return;
        alreadySaved = true;

        // ── Interaction ──
        String originalType = data.interactionInherited ? "inherit" : data.interactionType;
        String originalValue = data.interactionValue != null ? data.interactionValue : "";
        // The interaction value is trimmed before comparing and sending; variable values are not.
        String newValue = interactionBox != null ? interactionBox.getValue().trim() : originalValue;
        boolean needsValue = "dialogue".equals(interactionType) || "script".equals(interactionType) || "custom_script".equals(interactionType);
        // Sends when the type changed, or when a value-carrying type has new text.
        if (!interactionType.equals(originalType) || (needsValue && !newValue.equals(originalValue))) {
            // A value-carrying type with an empty box is neither stored nor sent, so the data
            // keeps its old interaction and a later save tries again.
            if (!needsValue || !newValue.isEmpty()) {
                data.interactionInherited = "inherit".equals(interactionType);
                // Picking "inherit" only sets the flag and keeps the stored concrete type and
                // value.
                data.interactionType = "inherit".equals(interactionType) ? data.interactionType : interactionType;
                data.interactionValue = needsValue ? newValue : data.interactionValue;
                // Payload is the type alone, or the type and the value separated by a newline.
                sendTrainerEdit("interaction", needsValue ? interactionType + "\n" + newValue : interactionType);
            }
        }

        // ── Config vars ──
        for (int row = 0; row < varBoxes.size(); row++) {
            TrainerEditorData.ConfigVar v = data.configVars.get(varIndices.get(row));
            String value = varBoxes.get(row).getValue();
            String old = v.value != null ? v.value : "";
            if (!value.equals(old)) {
                v.value = value;
                // Payload is the variable name and the new value separated by a newline; only
                // changed rows are sent.
                sendTrainerEdit("config", v.name + "\n" + value);
            }
        }
    }

    @Override public boolean mouseClicked(double mouseX, double mouseY, int button) {
        boolean handled = super.mouseClicked(mouseX, mouseY, button);
        // Clicking outside an EditBox (e.g. on the panel/toggle) should commit text
        if (!handled) {
            saveAllFromInput();
            // Clears the guard, as commitPendingInput does, so this click-triggered save does not
            // block a later one.
            alreadySaved = false;
        }
        return handled;
    }

    private void sendTrainerEdit(String field, String value) {
        // Every edit goes to the server tagged with the trainer UUID that init checked for null.
        NetworkManager.sendToServer(new EditTrainerC2SPacket(EditorState.trainerUUID, field, value));
    }

    /**
     * Closing or replacing the screen saves pending text unless a save already set the guard.
     */
    @Override public void removed() { saveAllFromInput(); super.removed(); }
    @Override public boolean isPauseScreen() { return false; }
}
