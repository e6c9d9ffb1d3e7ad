/*
 * Edits the info fields of the Pokémon in EditorState.party[selectedSlot]. init builds the widgets
 * from that data, and render draws the labels, the HP line and the model around them. Typed fields
 * are sent only through saveFields, which runs when Done, Stats or a list button is pressed and
 * when the screen is removed; alreadySaved keeps that to one run per init, and suppressSave skips
 * it after remove. The gender, shiny, ball and heal buttons send at once, after first sending the
 * typed fields.
 */
package syvinia.minecraft.plugin.cobblemoneditor.client;

import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.client.render.models.blockbench.FloatingState;
import com.cobblemon.mod.common.entity.PoseType;
import com.cobblemon.mod.common.pokemon.Gender;
import com.cobblemon.mod.common.pokemon.RenderablePokemon;
import com.cobblemon.mod.common.pokemon.Species;
import com.mojang.blaze3d.vertex.PoseStack;

import dev.architectury.networking.NetworkManager;

import java.util.HashSet;
import java.util.List;
import java.util.function.Supplier;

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
 * Info Editor — species, form, level, nickname, gender, shiny, ball, original trainer, moves and
 * a properties string, with remove, heal and the way to the Stats Editor.
 */
public class InfoEditorScreen extends Screen {
    /**
     * Drawn in order at contentTopY + i * rowH, so each index must match the widget row that init
     * places at that height.
     */
    private static final String[] LABELS = {"species", "form", "level", "nickname", "gender", "shiny", "ball",
            "original_trainer"};

    /**
     * Read again on each init; saveFields writes sent values back into it, so later comparisons
     * only see new changes.
     */
    private PokemonEditorData data;
    /**
     * Set only when the species id resolves; render skips the model while it is null.
     */
    private RenderablePokemon renderable;
    private FloatingState modelState;
    /**
     * The translated species name, or data.species when the id has no species; it fills the header
     * and the species box.
     */
    private String speciesDisplayName = "";

    private EditBox speciesBox;
    private EditBox levelBox;
    private EditBox nicknameBox;
    private EditBox trainerBox;
    private EditBox propertiesBox;
    /**
     * Index is the move slot and is compared with data.moves[i].
     */
    private final EditBox[] moveBoxes = new EditBox[4];

    private final EditorPanel panel = new EditorPanel();
    /**
     * Set in init and read in render, so the drawn labels line up with the widgets.
     */
    private int labelX;
    private int contentTopY;
    private int rowH;
    private int moveX;

    /** As in StatsEditorScreen: saveAllFromInput runs at most once per init(). */
    private boolean alreadySaved = false;
    /**
     * Static, so it still holds when leave() replaces this screen and removed() runs; removed()
     * resets it.
     */
    static boolean suppressSave = false;

    public InfoEditorScreen() {
        super(Component.translatable("gui.cobblemoneditor.title.info"));
    }

    @Override
    protected void init() {
        super.init();
        alreadySaved = false;
        data = EditorState.party[EditorState.selectedSlot];
        if (data == null) {
            onClose();
            return;
        }
        Species sp = PokemonSpecies.getByIdentifier(ResourceLocation.parse(data.speciesId));
        if (sp != null) {
            renderable = new RenderablePokemon(sp, new HashSet<>(data.aspects), ItemStack.EMPTY);
            modelState = new FloatingState();
            speciesDisplayName = sp.getTranslatedName().getString();
        } else {
            speciesDisplayName = data.species;
        }

        panel.layout(width, height);
        int fx = panel.frameX(), fy = panel.frameY(), fw = panel.frameW(), fh = panel.frameH();
        int actionBtnW = 46;
        int actionBtnH = 14;
        int actionY = fy + 4;

        addRenderableWidget(Button.builder(Component.translatable("gui.cobblemoneditor.button.remove"), btn -> {
            // Set before leave(), because leaving triggers removed(), which would otherwise send
            // the typed fields of the removed Pokémon.
            suppressSave = true;
            EditorState.sendEdit("remove", "");
            // The server sends nothing back for a removed party or PC Pokémon, so its list entry
            // is emptied here.
            if (!EditorState.isEntityMode && !EditorState.isNpcPokemonMode) {
                if (EditorState.storeType == 1) EditorState.pcBoxes.get(EditorState.pcBox)[EditorState.pcSlot] = null;
                else EditorState.party[EditorState.selectedSlot] = null;
            }
            // For a PC edit, finishEditing in leave() then restores the party's slot 0 over the
            // edited copy.
            leave();
        }).bounds(fx + 4, actionY, actionBtnW, actionBtnH).build());
        addRenderableWidget(Button.builder(Component.translatable("gui.cobblemoneditor.button.heal"),
                btn -> send("heal", "")).bounds(fx + 4 + actionBtnW + 4, actionY, actionBtnW, actionBtnH).build());
        addRenderableWidget(Button.builder(Component.translatable("gui.cobblemoneditor.button.stats"), btn -> {
            // This sets alreadySaved, so removed() does not send the fields a second time when the
            // Stats screen replaces this one.
            saveAllFromInput();
            minecraft.setScreen(new StatsEditorScreen());
        }).bounds(fx + fw - actionBtnW - 4, actionY, actionBtnW, actionBtnH).build());

        labelX = fx + 4;
        // 46 px from the frame's left edge leaves room for the row labels.
        int fieldX = fx + 50;
        int fieldW = 70;
        int listBtnW = 28;
        contentTopY = actionY + actionBtnH + 6;
        // Eight rows share the space above the properties row, clamped to 14..20 px.
        rowH = Math.max(14, Math.min(20, (fy + fh - contentTopY - 20) / 8));
        // With the default 200 px frame, contentTopY is fy + 24, so rowH = (200 - 24 - 20) / 8 =
        // 19 and inputH = min(16, 15) = 15.
        int inputH = Math.min(16, rowH - 4);
        int y = contentTopY;

        // Species: typed (kept in EditorState.speciesInputName across rebuilds) or from the list
        speciesBox = box(fieldX, y, fieldW, inputH, 64,
                EditorState.speciesInputName.isEmpty() ? speciesDisplayName : EditorState.speciesInputName);
        // A rebuild after the server answers would otherwise reset the box to the stored species
        // and drop unsent text.
        speciesBox.setResponder(s -> EditorState.speciesInputName = s);
        listButton(fieldX + fieldW + 2, y, listBtnW, inputH, () -> new SpeciesSelectScreen(this));
        y += rowH;

        // The label is fixed when init runs, so a form picked elsewhere shows only after the
        // screen is rebuilt.
        addRenderableWidget(Button.builder(Component.literal(data.formName), btn -> {
            saveAllFromInput();
            minecraft.setScreen(new FormSelectScreen(this));
        }).bounds(fieldX, y, fieldW + 2 + listBtnW, inputH).build());
        y += rowH;

        // Three characters are enough for 100, the highest level saveFields accepts.
        levelBox = box(fieldX, y, fieldW, inputH, 3, String.valueOf(data.level));
        y += rowH;
        // With no list button on this row, the box takes the list button's width as well.
        nicknameBox = box(fieldX, y, fieldW + 2 + listBtnW, inputH, 64, data.nickname);
        y += rowH;

        // Gender and ball step to the next value; shiny toggles.
        addRenderableWidget(Button.builder(
                Component.translatable("gui.cobblemoneditor.gender." + data.gender.toLowerCase()), btn -> {
                    Gender[] genders = Gender.values();
                    // Steps to the next constant by ordinal and wraps from the last to the first;
                    // the button label changes only when init runs again.
                    data.gender = genders[(Gender.valueOf(data.gender).ordinal() + 1) % genders.length].name();
                    send("gender", data.gender);
                }).bounds(fieldX, y, fieldW, inputH).build());
        y += rowH;
        addRenderableWidget(Button.builder(Component.literal(data.shiny ? "§a✓" : "  "), btn -> {
            data.shiny = !data.shiny;
            send("shiny", String.valueOf(data.shiny));
        }).bounds(fieldX, y + 1, 12, 12).build());
        y += rowH;
        addRenderableWidget(Button.builder(ballName(), btn -> {
            List<PokemonEditorData.BallInfo> balls = EditorState.allBalls;
            // With no ball list from the server, nothing is changed or sent.
            if (balls.isEmpty()) return;
            int i = 0;
            while (i < balls.size() && !balls.get(i).id.equals(data.ball)) i++;
            // An unknown ball gives i = size, so the cycle starts again at the first ball.
            data.ball = balls.get((i + 1) % balls.size()).id;
            send("ball", data.ball);
        }).bounds(fieldX, y, fieldW + 2 + listBtnW, inputH).build());
        y += rowH;
        trainerBox = box(fieldX, y, fieldW + 2 + listBtnW, inputH, 64, data.originalTrainer);

        // Moves: typed names, or a list per slot
        moveX = fx + 172;
        // Fills the space from moveX to the list button; with a 320 px frame that is 320 - 206 =
        // 114 px.
        int moveW = fx + fw - 4 - listBtnW - 2 - moveX;
        for (int i = 0; i < 4; i++) {
            final int slot = i;
            // The four move rows share their heights with the first four info rows.
            int rowY = contentTopY + i * rowH;
            moveBoxes[i] = box(moveX, rowY, moveW, inputH, 32, data.moves[i]);
            listButton(moveX + moveW + 2, rowY, listBtnW, inputH, () -> {
                // Set inside the supplier, so the slot is the clicked one at click time, not the
                // last one from the loop.
                MoveSelectScreen.slot = slot;
                return new MoveSelectScreen(this);
            });
        }

        // Properties string, applied on save, on the bottom row beside Done
        int bottomY = fy + fh - actionBtnH - 4;
        // Starts empty on each init; with a 320 px frame it is 320 - 104 = 216 px wide.
        propertiesBox = box(fieldX, bottomY, fx + fw - actionBtnW - 8 - fieldX, actionBtnH, 256, "");
        addRenderableWidget(Button.builder(Component.translatable("gui.cobblemoneditor.button.done"), btn -> {
            saveAllFromInput();
            leave();
        }).bounds(fx + fw - actionBtnW - 4, bottomY, actionBtnW, actionBtnH).build());
    }

    /**
     * setMaxLength comes first, since EditBox.setValue cuts the value to the current maximum
     * length.
     */
    private EditBox box(int x, int y, int w, int h, int maxLength, String value) {
        EditBox box = new EditBox(font, x, y, w, h, Component.literal(""));
        box.setMaxLength(maxLength);
        box.setValue(value);
        addRenderableWidget(box);
        return box;
    }

    /** A list button that saves the typed fields, then opens the screen that next makes. */
    private void listButton(int x, int y, int w, int h, Supplier<Screen> next) {
        addRenderableWidget(Button.builder(Component.translatable("gui.cobblemoneditor.button.list"), btn -> {
            saveAllFromInput();
            minecraft.setScreen(next.get());
        }).bounds(x, y, w, h).build());
    }

    /**
     * The ball's translated display name when EditorState.allBalls has its id, otherwise the raw
     * id.
     */
    private Component ballName() {
        for (PokemonEditorData.BallInfo ball : EditorState.allBalls) {
            if (ball.id.equals(data.ball)) return Component.translatable(ball.displayName);
        }
        return Component.literal(data.ball);
    }

    /**
     * Done and remove: the entity editor closes, the NPC editor asks for the trainer editor again,
     * and the party and PC editors go back to the party list.
     */
    private void leave() {
        if (EditorState.isNpcPokemonMode) {
            // The "request" edit asks the server to open the trainer editor for the NPC again.
            NetworkManager.sendToServer(new EditTrainerC2SPacket(EditorState.trainerUUID, "request", ""));
            onClose();
        } else if (EditorState.isEntityMode) {
            onClose();
        } else {
            // Restores party[0] before the party list reads it.
            EditorState.finishEditing();
            minecraft.setScreen(new PartySelectScreen());
        }
    }

    /**
     * Sends one edit from a button that keeps the screen open. The typed fields are sent first,
     * since the server's answer rebuilds the screen from its data.
     */
    private void send(String field, String value) {
        saveFields();
        EditorState.sendEdit(field, value);
    }

    @Override
    public void renderBackground(GuiGraphics g, int mouseX, int mouseY, float delta) {
        super.renderBackground(g, mouseX, mouseY, delta);
        // Laid out again each frame, so the frame follows window resizes between inits.
        panel.layout(width, height);
        panel.render(g);
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float delta) {
        super.render(g, mouseX, mouseY, delta);
        // data is null when init found an empty slot and closed the screen.
        if (data == null) return;
        int fx = panel.frameX(), fy = panel.frameY(), fw = panel.frameW(), fh = panel.frameH();
        g.drawString(font, "§f" + Component.translatable("gui.cobblemoneditor.header.editor",
                EditorUiUtils.slotLabel(), speciesDisplayName).getString(), fx + 4, fy - 5, 0xFFFFFF, true);

        for (int i = 0; i < LABELS.length; i++) {
            g.drawString(font, Component.translatable("gui.cobblemoneditor.label." + LABELS[i]),
                    labelX, contentTopY + i * rowH + 3, 0xFFFFFF);
        }
        // The bottom row starts at fy + fh - 18, so this label sits 3 px into it, beside the
        // properties box.
        g.drawString(font, Component.translatable("gui.cobblemoneditor.label.properties"),
                labelX, fy + fh - 15, 0xFFFFFF);
        g.drawString(font, Component.translatable("gui.cobblemoneditor.label.moves"), moveX, contentTopY - 10, 0xFFFFFF);
        // Placed in row index 4, the first row below the four move boxes.
        int hpY = contentTopY + 4 * rowH + 2;
        g.drawString(font, Component.translatable("gui.cobblemoneditor.label.hp", data.currentHealth, data.maxHealth),
                moveX, hpY, 0xFFFFFF);

        if (renderable != null) {
            // The model stands below the moves, about three quarters across the frame.
            PoseStack matrices = g.pose();
            matrices.pushPose();
            // The scale of 1.4 and the 13° and 35° tilt are applied to the model's pose only
            // between the push and the pop.
            matrices.translate(fx + fw * 0.75f, fy + fh * 0.8f, 0.0);
            matrices.scale(1.4f, 1.4f, 1.4f);
            Quaternionf rotation = new Quaternionf().rotationXYZ((float) Math.toRadians(13), (float) Math.toRadians(35), 0);
            ProfileRenderCompat.drawProfilePokemon(renderable, matrices, rotation, PoseType.PROFILE, modelState, delta, 20f);
            matrices.popPose();
        }
    }

    private void saveAllFromInput() {
        if (alreadySaved || suppressSave) return;
        // Set before saving, so a second call in the same init returns early.
        alreadySaved = true;
        saveFields();
    }

    /**
     * Sends each typed field that differs from data and updates data to match, so a second call
     * sends nothing new. A value that does not parse or resolve is left unsent.
     */
    private void saveFields() {
        if (data == null) return;
        String species = speciesBox.getValue().trim();
        // The box starts with the display name, so unchanged text matches data.species and skips
        // the lookup.
        if (!species.isEmpty() && !species.equals(data.species)) {
            Species match = findSpecies(species);
            // An input that names no species, or names the current one again, leaves data
            // untouched and sends nothing.
            if (match != null && !match.getResourceIdentifier().toString().equals(data.speciesId)) {
                data.speciesId = match.getResourceIdentifier().toString();
                data.species = match.getTranslatedName().getString();
                EditorState.sendEdit("species", data.speciesId);
            }
        }
        try {
            // The value is clamped to 1..100, so "250" sends 100 and "0" sends 1; "abc" throws and
            // nothing is sent.
            int level = Math.max(1, Math.min(100, Integer.parseInt(levelBox.getValue().trim())));
            if (level != data.level) {
                data.level = level;
                EditorState.sendEdit("level", String.valueOf(level));
            }
        } catch (NumberFormatException ignored) {}
        // An emptied box differs from a set nickname, so an empty nickname is sent too.
        if (!nicknameBox.getValue().equals(data.nickname)) {
            data.nickname = nicknameBox.getValue();
            EditorState.sendEdit("nickname", data.nickname);
        }
        if (!trainerBox.getValue().equals(data.originalTrainer)) {
            data.originalTrainer = trainerBox.getValue();
            EditorState.sendEdit("original_trainer", data.originalTrainer);
        }
        for (int i = 0; i < 4; i++) {
            // Move names are lower-case letters and digits, so "Vine Whip" is sent as "vinewhip".
            String move = moveBoxes[i].getValue().toLowerCase().replaceAll("[^a-z0-9]", "");
            // An emptied box gives "", which is sent whenever the slot held a move.
            if (!move.equals(data.moves[i])) {
                data.moves[i] = move;
                EditorState.sendEdit("move_" + i, move);
            }
        }
        String properties = propertiesBox.getValue().trim();
        if (!properties.isEmpty()) {
            // Cleared once sent, so the string is applied once and not sent again by the next
            // save.
            propertiesBox.setValue("");
            EditorState.sendEdit("properties", properties);
        }
    }

    /** The species whose id, id path or translated name is the input, ignoring case. */
    private static Species findSpecies(String input) {
        // The first species in the registry's order that matches wins.
        for (Species sp : PokemonSpecies.INSTANCE.getSpecies()) {
            ResourceLocation id = sp.getResourceIdentifier();
            if (id.toString().equalsIgnoreCase(input) || id.getPath().equalsIgnoreCase(input)
                    || sp.getTranslatedName().getString().equalsIgnoreCase(input)) {
                return sp;
            }
        }
        return null;
    }

    @Override
    public void removed() {
        // Skipped after remove; the reset lets the next editor screen save normally.
        if (!suppressSave) saveAllFromInput();
        suppressSave = false;
        super.removed();
    }

    @Override
    public boolean isPauseScreen() { return false; }
}
