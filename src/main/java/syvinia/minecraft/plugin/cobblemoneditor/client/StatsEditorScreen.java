/*
 * Edits one party slot's PokemonEditorData on the client: nature, ability, held item, friendship,
 * six IVs and six EVs, beside a rotated species model. init reads
 * EditorState.party[EditorState.selectedSlot], fills text boxes from it and adds buttons that save
 * and then switch screens or send requests; render draws the labels and the model over the panel.
 * saveFields compares each box with the data, writes the new value into the data and sends one
 * EditorState.sendEdit per changed field. saveAllFromInput runs at most once per init, guarded by
 * alreadySaved and the static suppressSave flag, and removed() calls it so that leaving the screen
 * also saves.
 */
package syvinia.minecraft.plugin.cobblemoneditor.client;

import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.client.render.models.blockbench.FloatingState;
import com.cobblemon.mod.common.entity.PoseType;
import com.cobblemon.mod.common.pokemon.RenderablePokemon;
import com.cobblemon.mod.common.pokemon.Species;
import com.mojang.blaze3d.vertex.PoseStack;

import dev.architectury.networking.NetworkManager;

import java.util.HashSet;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

import org.joml.Quaternionf;

import syvinia.minecraft.plugin.cobblemoneditor.editor.PokemonEditorData;
import syvinia.minecraft.plugin.cobblemoneditor.network.EditTrainerC2SPacket;

/**
 * Stats Editor — nature, ability, held item, friendship and IVs/EVs in one view.
 */
public class StatsEditorScreen extends Screen {

    /**
     * Index i in this array is the same i used for data.ivs, data.evs, the box arrays and the
     * "iv_"/"ev_" edit fields, so the order must stay in step with all of them.
     */
    private static final String[] STAT_KEYS = {"hp", "attack", "defence", "special_attack", "special_defence", "speed"};
    /**
     * Upper clamp for typed IVs in saveFields, and the value the IV max button writes.
     */
    private static final int IV_MAX = 31;
    private static final int EV_MAX = 252;

    /**
     * Refers to the object held in EditorState.party, so every write to it changes that shared
     * entry. It stays null when the slot is empty, and render then draws only the widgets.
     */
    private PokemonEditorData data;
    private RenderablePokemon renderable;
    private FloatingState modelState;
    private String speciesDisplayName = "";

    // Basic info
    private EditBox friendshipBox;
    private EditBox natureBox;  // allows free-text nature entry
    private EditBox abilityBox;
    private EditBox heldItemBox;

    // Stats
    private final EditBox[] ivBoxes = new EditBox[6];
    private final EditBox[] evBoxes = new EditBox[6];

    /**
     * Laid out both in init and in renderBackground, so the frame follows window resizes while the
     * widgets keep their init positions.
     */
    private final EditorPanel panel = new EditorPanel();
    /**
     * The layout values from here to cellW are computed in init and read in render, so the labels
     * line up with the boxes built there.
     */
    private int labelX;
    private int contentTopY;
    private int rowH;
    private int statRowH;
    private int friendshipLabelY;

    private int rightLabelX;
    private int ivX;
    private int evX;
    private int cellW;
    /**
     * Reset in each init and set by the first saveAllFromInput. The back and done buttons save and
     * then leave the screen, which calls removed(); this flag stops that second call from sending
     * the edits again.
     */
    private boolean alreadySaved = false;

    public StatsEditorScreen() {
        super(Component.translatable("gui.cobblemoneditor.title.stats"));
    }

    @Override
    protected void init() {
        super.init();
        this.alreadySaved = false;
        this.data = EditorState.party[EditorState.selectedSlot];
        // An empty slot has nothing to edit, so the screen closes before building any widgets.
        if (data == null) {
            onClose();
            return;
        }

        // Render pokemon model
        // When the species is not found no model is drawn, and the header falls back to
        // data.species or "".
        Species sp = PokemonSpecies.getByIdentifier(ResourceLocation.parse(data.speciesId));
        if (sp != null) {
            // The aspects are copied into a new set, so the renderable does not hold data.aspects
            // itself.
            renderable = new RenderablePokemon(sp, new HashSet<>(data.aspects), ItemStack.EMPTY);
            modelState = new FloatingState();
            speciesDisplayName = sp.getTranslatedName().getString();
        } else {
            speciesDisplayName = data.species != null ? data.species : "";
        }

        panel.layout(this.width, this.height);
        int fx = panel.frameX();
        int fy = panel.frameY();
        int fw = panel.frameW();
        int fh = panel.frameH();

        // Back button (save and return to InfoEditor)
        int actionBtnW = 46;
        int actionBtnH = 14;
        int actionY = fy + 4;
        // Saving before setScreen means the next screen starts from data that already holds the
        // typed values.
        addRenderableWidget(Button.builder(Component.translatable("gui.cobblemoneditor.button.back"), btn -> {
            saveAllFromInput();
            this.minecraft.setScreen(new InfoEditorScreen());
        }).bounds(fx + fw - actionBtnW - 4, actionY, actionBtnW, actionBtnH).build());

        // Rows for Nature/Ability/Item/Friendship
        this.labelX = fx + 4;
        int fieldX = fx + 34;
        int fieldW = 70;
        int listBtnW = 28;
        this.contentTopY = actionY + actionBtnH + 6;
        int bottomReserve = 20;
        // Splits the space below the header into four rows, clamped to 16..24 px. A 100 px span
        // gives 25, capped at 24; a 50 px span gives 12, raised to 16, and inputH is then 12.
        this.rowH = Math.max(16, Math.min(24, (fy + fh - this.contentTopY - bottomReserve) / 4));
        int inputH = Math.min(16, this.rowH - 4);

        // Nature
        int y = contentTopY;
        natureBox = new EditBox(this.font, fieldX, y, fieldW, inputH, Component.literal(""));
        natureBox.setMaxLength(64);
        natureBox.setValue(tr(data.natureDisplayName));
        addRenderableWidget(natureBox);
        // The list button saves first, so typed values are not lost. If this screen is shown
        // again, init resets alreadySaved and refills every box from data.
        addRenderableWidget(Button.builder(Component.translatable("gui.cobblemoneditor.button.list"), btn -> {
            saveAllFromInput();
            this.minecraft.setScreen(new NatureSelectScreen(this));
        }).bounds(fieldX + fieldW + 2, y, listBtnW, inputH).build());
        y += rowH;

        // Ability
        abilityBox = new EditBox(this.font, fieldX, y, fieldW, inputH, Component.literal(""));
        abilityBox.setMaxLength(64);
        abilityBox.setValue(tr(data.abilityDisplayName));
        addRenderableWidget(abilityBox);
        addRenderableWidget(Button.builder(Component.translatable("gui.cobblemoneditor.button.list"), btn -> {
            saveAllFromInput();
            this.minecraft.setScreen(new AbilitySelectScreen(this));
        }).bounds(fieldX + fieldW + 2, y, listBtnW, inputH).build());
        y += rowH;

        // Held item
        heldItemBox = new EditBox(this.font, fieldX, y, fieldW, inputH, Component.literal(""));
        heldItemBox.setMaxLength(128);
        // A null held item shows as an empty box; saveFields maps an empty box back to null.
        heldItemBox.setValue(data.heldItem != null ? data.heldItem : "");
        addRenderableWidget(heldItemBox);
        y += rowH;

        // Friendship label position.
        this.friendshipLabelY = y;
        friendshipBox = new EditBox(this.font, fieldX, y, fieldW, inputH, Component.literal(""));
        friendshipBox.setMaxLength(3);
        friendshipBox.setValue(String.valueOf(data.friendship));
        addRenderableWidget(friendshipBox);

        // ── Stats block (IV/EV) ──
        this.cellW = 46;
        // The columns are measured from the frame's right edge. With fx=0 and fw=300, evX=246,
        // ivX=192 and rightLabelX=150.
        this.evX = fx + fw - cellW - 8;
        this.ivX = evX - cellW - 8;
        this.rightLabelX = ivX - 42;
        int statStartY = contentTopY; // Header baseline aligned with Nature, rows below
        // 18 px more than the left rows are reserved here for the max buttons, and the rest is
        // split over the six stat rows, clamped to 16..22 px.
        this.statRowH = Math.max(16, Math.min(22, (fy + fh - contentTopY - bottomReserve - 18) / 6));
        for (int i = 0; i < 6; i++) {
            int rowY = statStartY + i * statRowH;
            ivBoxes[i] = new EditBox(this.font, ivX, rowY, cellW, inputH, Component.literal(""));
            ivBoxes[i].setMaxLength(3);
            ivBoxes[i].setValue(String.valueOf(data.ivs[i]));
            addRenderableWidget(ivBoxes[i]);

            evBoxes[i] = new EditBox(this.font, evX, rowY, cellW, inputH, Component.literal(""));
            evBoxes[i].setMaxLength(3);
            evBoxes[i].setValue(String.valueOf(data.evs[i]));
            addRenderableWidget(evBoxes[i]);
        }
        // The max buttons sit 2 px below the sixth stat row, one under each column.
        int maxBtnY = statStartY + 6 * statRowH + 2;
        int maxBtnW = cellW;
        int maxBtnH = 14;
        addRenderableWidget(Button.builder(Component.translatable("gui.cobblemoneditor.button.max"), btn -> {
            // The typed fields are sent first, since the server's answer rebuilds the screen from
            // its data. Local data and boxes are then set to IV_MAX.
            saveFields();
            for (int i = 0; i < 6; i++) {
                data.ivs[i] = IV_MAX;
                if (ivBoxes[i] != null) ivBoxes[i].setValue(String.valueOf(IV_MAX));
            }
            sendEdit("max_all_iv", "");
        }).bounds(ivX, maxBtnY, maxBtnW, maxBtnH).build());
        addRenderableWidget(Button.builder(Component.translatable("gui.cobblemoneditor.button.max"), btn -> {
            // The typed fields are sent first; data.evs and the EV boxes are left to the answer.
            saveFields();
            sendEdit("max_all_ev", "");
        }).bounds(evX, maxBtnY, maxBtnW, maxBtnH).build());

        // "Done" — saves all and returns to PartySelect (or closes if NPC mode)
        addRenderableWidget(Button.builder(Component.translatable("gui.cobblemoneditor.button.done"), btn -> {
            // After this save, onClose and setScreen call removed(), which finds alreadySaved set
            // and sends nothing twice.
            saveAllFromInput();
            if (EditorState.isNpcPokemonMode) {
                // Send request to parent to refresh
                NetworkManager.sendToServer(new EditTrainerC2SPacket(EditorState.trainerUUID, "request", ""));
                onClose();
            } else if (EditorState.isEntityMode) {
                // Entity mode: close without resetting state
                onClose();
            } else {
                EditorState.finishEditing();
                this.minecraft.setScreen(new PartySelectScreen());
            }
        }).bounds(fx + fw - actionBtnW - 4, fy + fh - actionBtnH - 4, actionBtnW, actionBtnH).build());
    }

    @Override
    public void renderBackground(GuiGraphics g, int mouseX, int mouseY, float delta) {
        super.renderBackground(g, mouseX, mouseY, delta);
        // Layout runs every frame, so the frame reads render uses match the current window size.
        panel.layout(this.width, this.height);
        panel.render(g);
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float delta) {
        super.render(g, mouseX, mouseY, delta);
        if (data == null) return;

        int fx = panel.frameX();
        int fy = panel.frameY();
        int fw = panel.frameW();
        int fh = panel.frameH();

        // The leading section sign with 'f' is Minecraft's white formatting code; the title sits 5
        // px above the frame.
        g.drawString(this.font, "\u00A7f" + buildTitleText(), fx + 4, fy - 5, 0xFFFFFF, true);

        // Render Pokemon model
        if (renderable != null && modelState != null) {
            PoseStack matrices = g.pose();
            matrices.pushPose();
            // The model is anchored at 19% of the frame width and 62% of its height, scaled 1.8x,
            // then tilted 13° about X and turned 35° about Y.
            matrices.translate(fx + fw * 0.19f, fy + fh * 0.62f, 0.0);
            matrices.scale(1.8f, 1.8f, 1.8f);
            Quaternionf rotation = new Quaternionf()
                    .rotationXYZ((float) Math.toRadians(13), (float) Math.toRadians(35), 0);
            ProfileRenderCompat.drawProfilePokemon(
                    renderable, matrices, rotation, PoseType.PROFILE, modelState, delta, 20f
            );
            // Popping restores the pose stack, so the labels below are drawn without the model's
            // translation and scale.
            matrices.popPose();
        }

        // ── Left labels ──
        int y = contentTopY;
        g.drawString(this.font, Component.translatable("gui.cobblemoneditor.label.nature"), labelX, y + 3, 0xFFFFFF);
        y += rowH;
        g.drawString(this.font, Component.translatable("gui.cobblemoneditor.label.ability"), labelX, y + 3, 0xFFFFFF);
        y += rowH;
        g.drawString(this.font, Component.translatable("gui.cobblemoneditor.label.held_item"), labelX, y + 3, 0xFFFFFF);
        y += rowH;
        // Friendship row: label only, input belongs to friendshipBox widget.
        g.drawString(this.font, Component.translatable("gui.cobblemoneditor.label.friendship"), labelX, this.friendshipLabelY + 3, 0xFFFFFF);

        // ── Stats: right labels + IV/EV column headers ──
        int statStartY = contentTopY;
        // The column headers sit 10 px above the first stat row, which shares its top with the
        // Nature row.
        g.drawCenteredString(this.font, "IVs", ivX + cellW / 2, statStartY - 10, 0xFFFF55);
        g.drawCenteredString(this.font, "EVs", evX + cellW / 2, statStartY - 10, 0xFF55FF55);
        for (int i = 0; i < 6; i++) {
            int rowY = statStartY + i * statRowH;
            g.drawString(this.font, Component.translatable("gui.cobblemoneditor.stat." + STAT_KEYS[i]), rightLabelX, rowY + 3, 0xFFFFFF);
        }
    }

    private String buildTitleText() {
        // The header text is filled with the slot label and the species name, which falls back to
        // data.species or an empty string.
        return Component.translatable("gui.cobblemoneditor.header.editor", EditorUiUtils.slotLabel(), speciesDisplayName).getString();
    }

    /**
     * Finds a nature in two passes over EditorState.allNatures. The first pass is a
     * case-insensitive exact match on the id, the display key or its translation; the second is a
     * substring match, so a partial entry picks the first nature in list order that contains it.
     * Nothing is sent when the input is blank, nothing matches, or the match is already the
     * current nature.
     */
    private void saveNatureFromInput() {
        if (data == null || natureBox == null) return;
        String input = natureBox.getValue().trim();
        if (input.isEmpty() || EditorState.allNatures == null) return;
        PokemonEditorData.NatureInfo matched = null;
        for (PokemonEditorData.NatureInfo n : EditorState.allNatures) {
            String translated = tr(n.displayName);
            if (n.name.equalsIgnoreCase(input) || n.displayName.equalsIgnoreCase(input) || translated.equalsIgnoreCase(input)) {
                matched = n;
                break;
            }
        }
        if (matched == null) {
            String lower = input.toLowerCase();
            for (PokemonEditorData.NatureInfo n : EditorState.allNatures) {
                String translated = tr(n.displayName).toLowerCase();
                if (n.name.toLowerCase().contains(lower) || n.displayName.toLowerCase().contains(lower) || translated.contains(lower)) {
                    matched = n;
                    break;
                }
            }
        }
        if (matched == null || matched.name.equalsIgnoreCase(data.natureName)) return;
        data.natureName = matched.name;
        data.natureDisplayName = matched.displayName;
        sendEdit("nature", matched.name);
    }

    /**
     * Same two-pass matching as for the nature, over data.availableAbilities, where a[0] is the
     * ability id sent to the server and a[1] is a translation key for its display name.
     */
    private void saveAbilityFromInput() {
        if (data == null || abilityBox == null) return;
        String input = abilityBox.getValue().trim();
        if (input.isEmpty() || data.availableAbilities == null) return;
        String[] matched = null;
        for (String[] a : data.availableAbilities) {
            String translated = tr(a[1]);
            if (a[0].equalsIgnoreCase(input) || a[1].equalsIgnoreCase(input) || translated.equalsIgnoreCase(input)) {
                matched = a;
                break;
            }
        }
        if (matched == null) {
            String lower = input.toLowerCase();
            for (String[] a : data.availableAbilities) {
                String translated = tr(a[1]).toLowerCase();
                if (a[0].toLowerCase().contains(lower) || a[1].toLowerCase().contains(lower) || translated.contains(lower)) {
                    matched = a;
                    break;
                }
            }
        }
        if (matched == null || matched[0].equalsIgnoreCase(data.abilityName)) return;
        data.abilityName = matched[0];
        data.abilityDisplayName = matched[1];
        sendEdit("ability", matched[0]);
    }

    /**
     * Static, so it applies to whichever StatsEditorScreen is removed next. While it is set,
     * saveAllFromInput and removed() skip saving; removed() then clears it, so it covers one
     * removal only.
     */
    static boolean suppressSave = false;

    private void saveAllFromInput() {
        if (alreadySaved || StatsEditorScreen.suppressSave) return;
        alreadySaved = true;
        // Nature and ability are matched here before saveFields runs. saveFields repeats the same
        // matching over the same input, finds the value now stored in data and so does not send it
        // again.
        saveNatureFromInput();
        saveAbilityFromInput();
        saveFields();
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Only clicks that no widget consumed trigger a save.
        boolean handled = super.mouseClicked(mouseX, mouseY, button);
        if (!handled) {
            // Click was on empty space (not consumed by a widget or sub-screen); saveFields leaves
            // alreadySaved alone, so later saves still run.
            saveFields();
        }
        return handled;
    }

    /** Read all input values and apply changes to server if modified. */
    private void saveFields() {
        // Repeats the nature and ability matching from the helper methods, then handles
        // friendship, held item, IVs and EVs. A field is sent only when its parsed value differs
        // from data.
        if (data == null) return;

        // Nature
        if (natureBox != null) {
            String input = natureBox.getValue().trim();
            if (!input.isEmpty() && EditorState.allNatures != null) {
                PokemonEditorData.NatureInfo matched = null;
                for (PokemonEditorData.NatureInfo n : EditorState.allNatures) {
                    String translated = tr(n.displayName);
                    if (n.name.equalsIgnoreCase(input) || n.displayName.equalsIgnoreCase(input) || translated.equalsIgnoreCase(input)) {
                        matched = n;
                        break;
                    }
                }
                if (matched == null) {
                    String lower = input.toLowerCase();
                    for (PokemonEditorData.NatureInfo n : EditorState.allNatures) {
                        String translated = tr(n.displayName).toLowerCase();
                        if (n.name.toLowerCase().contains(lower) || n.displayName.toLowerCase().contains(lower) || translated.contains(lower)) {
                            matched = n;
                            break;
                        }
                    }
                }
                if (matched != null && !matched.name.equalsIgnoreCase(data.natureName)) {
                    data.natureName = matched.name;
                    data.natureDisplayName = matched.displayName;
                    sendEdit("nature", matched.name);
                }
            }
        }

        // Ability
        if (abilityBox != null) {
            String input = abilityBox.getValue().trim();
            if (!input.isEmpty() && data.availableAbilities != null) {
                String[] matched = null;
                for (String[] a : data.availableAbilities) {
                    String translated = tr(a[1]);
                    if (a[0].equalsIgnoreCase(input) || a[1].equalsIgnoreCase(input) || translated.equalsIgnoreCase(input)) {
                        matched = a;
                        break;
                    }
                }
                if (matched == null) {
                    String lower = input.toLowerCase();
                    for (String[] a : data.availableAbilities) {
                        String translated = tr(a[1]).toLowerCase();
                        if (a[0].toLowerCase().contains(lower) || a[1].toLowerCase().contains(lower) || translated.contains(lower)) {
                            matched = a;
                            break;
                        }
                    }
                }
                if (matched != null && !matched[0].equalsIgnoreCase(data.abilityName)) {
                    data.abilityName = matched[0];
                    data.abilityDisplayName = matched[1];
                    sendEdit("ability", matched[0]);
                }
            }
        }

        // Friendship
        if (friendshipBox != null) {
            try {
                // Non-numeric text is ignored and leaves data as it was. A number is clamped to
                // 0..255, so typing 300 stores and sends 255.
                int val = Integer.parseInt(friendshipBox.getValue().trim());
                val = Math.max(0, Math.min(255, val));
                if (val != data.friendship) {
                    data.friendship = val;
                    sendEdit("friendship", String.valueOf(val));
                }
            } catch (NumberFormatException ignored) {}
        }

        // Held item
        if (heldItemBox != null) {
            // Compared as trimmed strings, with a null held item counted as "". Clearing the box
            // sends an empty value and sets data.heldItem to null.
            String newItem = heldItemBox.getValue().trim();
            String oldItem = data.heldItem != null ? data.heldItem : "";
            if (!newItem.equals(oldItem)) {
                data.heldItem = newItem.isEmpty() ? null : newItem;
                sendEdit("held_item", newItem);
            }
        }

        // IVs and EVs
        for (int i = 0; i < 6; i++) {
            if (ivBoxes[i] != null) {
                try {
                    // Clamped to 0..IV_MAX: "40" becomes 31 and "-5" becomes 0, and the edit goes
                    // out as "iv_" plus the stat index, for example "iv_5" for speed.
                    int val = Integer.parseInt(ivBoxes[i].getValue().trim());
                    val = Math.max(0, Math.min(IV_MAX, val));
                    if (val != data.ivs[i]) {
                        data.ivs[i] = val;
                        sendEdit("iv_" + i, String.valueOf(val));
                    }
                } catch (NumberFormatException ignored) {}
            }
            if (evBoxes[i] != null) {
                try {
                    int val = Integer.parseInt(evBoxes[i].getValue().trim());
                    // EVs are clamped per stat to 0..EV_MAX; no total across the six stats is
                    // checked here.
                    val = Math.max(0, Math.min(EV_MAX, val));
                    if (val != data.evs[i]) {
                        data.evs[i] = val;
                        sendEdit("ev_" + i, String.valueOf(val));
                    }
                } catch (NumberFormatException ignored) {}
            }
        }
    }

    /**
     * Every field edit from this screen goes through EditorState.sendEdit, keyed by field name.
     */
    private void sendEdit(String field, String value) {
        EditorState.sendEdit(field, value);
    }

    /**
     * Resolves a translation key to text for the current language; a key with no translation comes
     * back as the key text itself.
     */
    private String tr(String key) {
        return Component.translatable(key).getString();
    }

    @Override
    public void removed() {
        // Any exit that does not go through a button still saves here, unless suppressSave was set
        // before removal.
        if (!StatsEditorScreen.suppressSave) {
            saveAllFromInput();
        }
        StatsEditorScreen.suppressSave = false;
        super.removed();
    }

    @Override
    public boolean isPauseScreen() { return false; }
}
