/*
 * Client screen for editing the trainer NPC whose data and UUID are held in EditorState, with
 * every change sent to the server as an EditTrainerC2SPacket naming a field and a string value.
 * init builds the action buttons, the labelled fields and toggles, and six party slot buttons, and
 * render draws the labels on the same row grid plus a live model of the matching client NPC. Text
 * boxes are not sent as they are typed: saveAllFromInput compares each box with data and sends
 * only what differs. It runs before each button action, on clicks outside widgets, on Done and
 * when the screen is removed, and alreadySaved and the static suppressSave flag decide when it may
 * run.
 */
package syvinia.minecraft.plugin.cobblemoneditor.client;

import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.entity.npc.NPCEntity;
import com.cobblemon.mod.common.pokemon.Species;

import dev.architectury.networking.NetworkManager;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

import syvinia.minecraft.plugin.cobblemoneditor.editor.TrainerEditorData;
import syvinia.minecraft.plugin.cobblemoneditor.network.EditTrainerC2SPacket;

public class TrainerEditorScreen extends Screen {

    /**
     * Local copy from EditorState that saveAllFromInput and the toggles update after each send, so
     * later comparisons do not resend an unchanged value.
     */
    private TrainerEditorData data;
    private EditBox nameBox, resourceBox, levelBox, skillBox, scaleBox, skinBox, aspectsBox;
    private final EditorPanel panel = new EditorPanel();
    /**
     * Layout values computed in init and reused by render, so the drawn labels line up with the
     * widgets built there.
     */
    private int labelX, contentTopY, rowH, rightX, partyW, partyRowH;

    /**
     * Set by the first save and left true after Done, so the save in removed() returns early;
     * commitPendingInput and outside clicks clear it again.
     */
    private boolean alreadySaved = false;
    private NPCEntity previewEntity;
    /**
     * Static, so it is shared by every instance; Remove sets it so the closing save is skipped,
     * and removed() clears it.
     */
    static boolean suppressSave = false;

    public TrainerEditorScreen() {
        super(Component.translatable("gui.cobblemoneditor.title.trainer"));
    }

    @Override
    protected void init() {
        super.init();
        // init runs again on resize and when returning from a child screen, so typed text is saved
        // first and the save guard must start cleared each time.
        commitPendingInput();
        this.data = EditorState.trainerData;
        // With no trainer selected the screen closes at once, and the return keeps the widget code
        // from reading null data.
        if (data == null || EditorState.trainerUUID == null) {
            onClose();
            return;
        }

        // Looked up again on each init by UUID; it stays null when the NPC is not loaded on the
        // client, and render then skips the preview.
        previewEntity = findClientNpc();

        panel.layout(width, height);
        int fx = panel.frameX(), fy = panel.frameY(), fw = panel.frameW(), fh = panel.frameH();

        // Three buttons with 4 px margins and two 4 px gaps take 3w + 16 px, so w is (fw - 16) /
        // 3, capped at 46; for fw = 120 this gives 34.
        int actionBtnW = Math.min(46, (fw - 16) / 3);
        int actionBtnH = 14;
        int actionY = fy + 4;

        addRenderableWidget(
            Button.builder(Component.translatable("gui.cobblemoneditor.button.remove"),
                btn -> { suppressSave = true; sendTrainerEdit("remove", ""); onClose(); })
                .bounds(fx + 4, actionY, actionBtnW, actionBtnH).build());

        addRenderableWidget(
            Button.builder(Component.translatable("gui.cobblemoneditor.button.heal_party"),
                btn -> { commitPendingInput(); sendTrainerEdit("heal_party", ""); })
                .bounds(fx + 4 + actionBtnW + 4, actionY, actionBtnW, actionBtnH).build());

        addRenderableWidget(
            Button.builder(Component.translatable("gui.cobblemoneditor.button.npc_config"),
                btn -> { commitPendingInput(); minecraft.setScreen(new TrainerConfigScreen()); })
                .bounds(fx + 4 + (actionBtnW + 4) * 2, actionY, actionBtnW, actionBtnH).build());

        labelX = fx + 4;
        int fieldX = fx + 34;
        int fieldW = 64;
        int listBtnW = 28;
        int smallToggle = 12;

        contentTopY = actionY + actionBtnH + 6;
        int bottomReserve = 20;
        // Ten label rows share the height left below the action bar minus a 20 px reserve, clamped
        // to 13..20; for fy = 20 and fh = 200, contentTopY is 44 and (220 - 44 - 20) / 10 gives
        // 15, so inputH is 12.
        rowH = Math.max(13, Math.min(20, (fy + fh - contentTopY - bottomReserve) / 10));
        int inputH = Math.min(14, rowH - 3);

        int y = contentTopY;

        nameBox = new EditBox(font, fieldX, y, fieldW + listBtnW, inputH, Component.literal(""));
        nameBox.setMaxLength(64);
        nameBox.setValue(data.name != null ? data.name : "");
        addRenderableWidget(nameBox);
        y += rowH;

        // The button shows the class id without its namespace and opens the selection screen with
        // this screen as parent; on return init runs again and rebuilds every widget from data.
        addRenderableWidget(
            Button.builder(Component.literal(shortClassId()),
                btn -> { commitPendingInput(); minecraft.setScreen(new NpcClassSelectScreen(this)); })
                .bounds(fieldX, y, fieldW + listBtnW, inputH).build());
        y += rowH;

        resourceBox = new EditBox(font, fieldX, y, fieldW + listBtnW, inputH, Component.literal(""));
        resourceBox.setMaxLength(128);
        resourceBox.setValue(data.resourceId != null ? data.resourceId : "");
        addRenderableWidget(resourceBox);
        y += rowH;

        levelBox = new EditBox(font, fieldX, y, fieldW, inputH, Component.literal(""));
        // Three characters allow "100"; saveAllFromInput clamps the parsed value to 1..100.
        levelBox.setMaxLength(3);
        levelBox.setValue(String.valueOf(data.level));
        addRenderableWidget(levelBox);
        y += rowH;

        skillBox = new EditBox(font, fieldX, y, fieldW, inputH, Component.literal(""));
        // One character holds a single digit; the save clamps it to 0..5.
        skillBox.setMaxLength(1);
        skillBox.setValue(String.valueOf(data.skill));
        addRenderableWidget(skillBox);
        y += rowH;

        // The toggles skip the text-box path: each click flips data, sends the new boolean at once
        // and relabels itself with a green check when on or blanks when off.
        addRenderableWidget(
            Button.builder(Component.literal(data.canChallenge ? "§a✓" : "  "),
                btn -> { commitPendingInput(); data.canChallenge = !data.canChallenge; sendTrainerEdit("can_challenge", String.valueOf(data.canChallenge)); btn.setMessage(Component.literal(data.canChallenge ? "§a✓" : "  ")); })
                .bounds(fieldX, y + 1, smallToggle, smallToggle).build());
        y += rowH;

        addRenderableWidget(
            Button.builder(Component.literal(data.hideNameTag ? "§a✓" : "  "),
                btn -> { commitPendingInput(); data.hideNameTag = !data.hideNameTag; sendTrainerEdit("hide_name_tag", String.valueOf(data.hideNameTag)); btn.setMessage(Component.literal(data.hideNameTag ? "§a✓" : "  ")); })
                .bounds(fieldX, y + 1, smallToggle, smallToggle).build());
        y += rowH;

        scaleBox = new EditBox(font, fieldX, y, fieldW, inputH, Component.literal(""));
        scaleBox.setMaxLength(6);
        scaleBox.setValue(String.valueOf(data.renderScale));
        addRenderableWidget(scaleBox);
        y += rowH;

        skinBox = new EditBox(font, fieldX, y, fieldW + listBtnW, inputH, Component.literal(""));
        skinBox.setMaxLength(32);
        skinBox.setValue(data.playerSkin != null ? data.playerSkin : "");
        addRenderableWidget(skinBox);
        y += rowH;

        aspectsBox = new EditBox(font, fieldX, y, fieldW + listBtnW, inputH, Component.literal(""));
        aspectsBox.setMaxLength(256);
        // Joined with commas in the same way saveAllFromInput joins data.aspects, so an untouched
        // box compares equal and is not sent.
        aspectsBox.setValue(String.join(",", data.aspects));
        addRenderableWidget(aspectsBox);

        // right: party
        int removeBtnW = 14;
        partyW = 88;
        rightX = fieldX + fieldW + listBtnW + 8;
        // Six party rows share the same space as the labels, clamped to 15..20 px each.
        partyRowH = Math.max(15, Math.min(20, (fy + fh - contentTopY - bottomReserve) / 6));
        int partyBtnH = Math.min(14, partyRowH - 2);

        // An occupied slot opens "edit_pokemon" and gets a remove button; an empty slot sends
        // "party_add". Each sends only the slot index and leaves data.party unchanged.
        for (int i = 0; i < 6; i++) {
            final int slot = i;
            int py = contentTopY + i * partyRowH;
            PokemonListEntry e = data.party[i];
            String label;
            if (e != null) {
                label = (i + 1) + ". " + localizedSpeciesName(e) + " Lv." + e.level;
            } else {
                label = (i + 1) + ". §7+ " + Component.translatable("gui.cobblemoneditor.button.add_pokemon").getString();
            }
            addRenderableWidget(
                Button.builder(Component.literal(label),
                    b -> { commitPendingInput(); if (data.party[slot] != null) sendTrainerEdit("edit_pokemon", String.valueOf(slot)); else sendTrainerEdit("party_add", String.valueOf(slot)); })
                    .bounds(rightX, py, partyW, partyBtnH).build());
            if (e != null) {
                addRenderableWidget(
                    Button.builder(Component.literal("§c×"),
                        b -> { commitPendingInput(); sendTrainerEdit("party_remove", String.valueOf(slot)); })
                        .bounds(rightX + partyW + 2, py, removeBtnW, partyBtnH).build());
            }
        }

        // Done saves before closing, which leaves alreadySaved true so removed() does not send the
        // same values twice.
        addRenderableWidget(
            Button.builder(Component.translatable("gui.cobblemoneditor.button.done"), btn -> { saveAllFromInput(); onClose(); })
                .bounds(fx + fw - actionBtnW - 4, fy + fh - actionBtnH - 4, actionBtnW, actionBtnH).build());
    }

    /**
     * Resolves the species name from speciesId; a parse exception or an unknown species falls back
     * to the stored displayName.
     */
    private static String localizedSpeciesName(PokemonListEntry e) {
        try {
            Species sp = PokemonSpecies.getByIdentifier(ResourceLocation.parse(e.speciesId));
            if (sp != null) return sp.getTranslatedName().getString();
        } catch (Exception ignored) {}
        return e.displayName;
    }

    private String shortClassId() {
        String id = data.classId != null ? data.classId : "";
        // Keeps the text after the first colon, so "mod:trainer" shows as "trainer"; an id without
        // a colon is shown whole and a null id as empty.
        return id.contains(":") ? id.substring(id.indexOf(':') + 1) : id;
    }

    @Override
    public void renderBackground(GuiGraphics g, int mouseX, int mouseY, float pt) {
        super.renderBackground(g, mouseX, mouseY, pt);
        // The panel is laid out again here so the frame follows the current window size.
        panel.layout(width, height);
        panel.render(g);
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float pt) {
        super.render(g, mouseX, mouseY, pt);
        // data is null only when init closed the screen early.
        if (data == null) return;
        int fx = panel.frameX(), fy = panel.frameY();

        g.drawString(font, "§f" + Component.translatable("gui.cobblemoneditor.header.trainer", data.name != null ? data.name : "").getString(),
            fx + 4, fy - 5, 0xFFFFFF, true);

        // Labels must follow the widget order and rowH of init; the 3 px offset sets the text
        // inside each input row.
        int y = contentTopY;
        g.drawString(font, Component.translatable("gui.cobblemoneditor.label.trainer_name"), labelX, y + 3, 0xFFFFFF); y += rowH;
        g.drawString(font, Component.translatable("gui.cobblemoneditor.label.npc_class"), labelX, y + 3, 0xFFFFFF); y += rowH;
        g.drawString(font, Component.translatable("gui.cobblemoneditor.label.npc_model"), labelX, y + 3, 0xFFFFFF); y += rowH;
        g.drawString(font, Component.translatable("gui.cobblemoneditor.label.level"), labelX, y + 3, 0xFFFFFF); y += rowH;
        g.drawString(font, Component.translatable("gui.cobblemoneditor.label.skill"), labelX, y + 3, 0xFFFFFF); y += rowH;
        g.drawString(font, Component.translatable("gui.cobblemoneditor.label.can_challenge"), labelX, y + 3, 0xFFFFFF); y += rowH;
        g.drawString(font, Component.translatable("gui.cobblemoneditor.label.hide_name_tag"), labelX, y + 3, 0xFFFFFF); y += rowH;
        g.drawString(font, Component.translatable("gui.cobblemoneditor.label.render_scale"), labelX, y + 3, 0xFFFFFF); y += rowH;
        g.drawString(font, Component.translatable("gui.cobblemoneditor.label.player_skin"), labelX, y + 3, 0xFFFFFF); y += rowH;
        g.drawString(font, Component.translatable("gui.cobblemoneditor.label.aspects"), labelX, y + 3, 0xFFFFFF);

        // The party heading sits 10 px above the first slot, centred over the party column.
        g.drawCenteredString(font, Component.translatable("gui.cobblemoneditor.label.party"),
            rightX + partyW / 2, contentTopY - 10, 0xFFFFFF);

        // render preview entity to the right of the party list
        if (previewEntity != null) {
            int fw = panel.frameW(), fh = panel.frameH();
            // The 20 px start leaves room for the 2 px gap, the 14 px remove buttons and a margin.
            int x1 = rightX + partyW + 20;
            int x2 = fx + fw - 4;
            int y1 = contentTopY;
            int y2 = fy + fh - 8;
            // The preview is drawn only when the space is at least 30 px wide; the look target
            // passed is a fixed point near the box centre, not the mouse position.
            if (x2 - x1 >= 30) {
                float lookX = (x1 + x2) / 2f - 40;
                float lookY = (y1 + y2) / 2f + 10;
                InventoryScreen.renderEntityInInventoryFollowsMouse(g, x1, y1, x2, y2, 32, 0.0625f, lookX, lookY, previewEntity);
            }
        }
    }

    private NPCEntity findClientNpc() {
        if (minecraft == null || minecraft.level == null || EditorState.trainerUUID == null) return null;
        // Linear scan of the rendered entities, returning the first NPC whose UUID matches the
        // edited trainer.
        for (var e : minecraft.level.entitiesForRendering()) {
            if (e instanceof NPCEntity npc && EditorState.trainerUUID.equals(npc.getUUID())) return npc;
        }
        return null;
    }

    /**
     * Called before every action that leaves the screen or sends an edit, so typed text reaches
     * the server before that edit.
     */
    private void commitPendingInput() {
        saveAllFromInput();
        alreadySaved = false; // reset so Done button's save isn't blocked
    }

    private void saveAllFromInput() {
        // Each field is compared with data, sent only when it differs and then written back to
        // data; repeated calls send nothing new.
        if (alreadySaved || suppressSave) return;
        alreadySaved = true;
        if (nameBox != null) {
            String n = nameBox.getValue().trim();
            String cur = data.name != null ? data.name : "";
            // An empty name is ignored, while an empty model or skin is sent as an empty string.
            if (!n.isEmpty() && !n.equals(cur)) { data.name = n; sendTrainerEdit("name", n); }
        }
        if (resourceBox != null) {
            String r = resourceBox.getValue().trim();
            String cur = data.resourceId != null ? data.resourceId : "";
            if (!r.equals(cur)) { data.resourceId = r; sendTrainerEdit("resource_id", r); }
        }
        if (levelBox != null) {
            // Non-numeric text is ignored; numbers are clamped, so "250" becomes 100 and "0"
            // becomes 1.
            try { int lv = Math.max(1, Math.min(100, Integer.parseInt(levelBox.getValue().trim()))); if (lv != data.level) { data.level = lv; sendTrainerEdit("level", String.valueOf(lv)); } } catch (NumberFormatException ignored) {}
        }
        if (skillBox != null) {
            try { int sk = Math.max(0, Math.min(5, Integer.parseInt(skillBox.getValue().trim()))); if (sk != data.skill) { data.skill = sk; sendTrainerEdit("skill", String.valueOf(sk)); } } catch (NumberFormatException ignored) {}
        }
        if (scaleBox != null) {
            // A 0.001 tolerance keeps float rounding from resending an unchanged scale.
            try { float s = Float.parseFloat(scaleBox.getValue().trim()); if (Math.abs(s - data.renderScale) > 0.001f) { data.renderScale = s; sendTrainerEdit("render_scale", String.valueOf(s)); } } catch (NumberFormatException ignored) {}
        }
        if (skinBox != null) {
            String s = skinBox.getValue().trim();
            String cur = data.playerSkin != null ? data.playerSkin : "";
            if (!s.equals(cur)) { data.playerSkin = s; sendTrainerEdit("player_skin", s); }
        }
        if (aspectsBox != null) {
            String a = aspectsBox.getValue().trim();
            String cur = String.join(",", data.aspects);
            if (!a.equals(cur)) {
                // Aspects are sent as the whole comma-separated box text in one "aspects_set"
                // edit.
                sendTrainerEdit("aspects_set", a);
            }
        }
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        boolean handled = super.mouseClicked(mouseX, mouseY, button);
        // click outside any widget → commit focused field
        if (!handled) {
            // Same save-then-reset as commitPendingInput; the click result is returned unchanged.
            saveAllFromInput();
            alreadySaved = false;
        }
        return handled;
    }

    /**
     * Every edit goes out as the trainer UUID, a field key and a string value, with numbers and
     * booleans turned into strings.
     */
    private void sendTrainerEdit(String field, String value) {
        NetworkManager.sendToServer(new EditTrainerC2SPacket(EditorState.trainerUUID, field, value));
    }

    @Override
    public void removed() {
        // Closing by Escape or by switching screens also saves, unless Remove set suppressSave;
        // clearing it lets the next screen save normally.
        if (!suppressSave) saveAllFromInput();
        suppressSave = false;
        super.removed();
    }

    @Override
    public boolean isPauseScreen() { return false; }
}
