/*
 * Builds a chooser over EditorState's copy of the target player's storage. A toggle flips
 * EditorState.isPcView and rebuilds the widgets, so every rebuild reads that shared state again.
 * The party view shows one row per slot with species and level. The PC view shows the selected box
 * as a six-column grid, with < and > paging through EditorState.selectedBox. A filled party slot
 * opens InfoEditorScreen directly, while an empty party slot or any PC slot only sends a packet to
 * the server.
 */
package syvinia.minecraft.plugin.cobblemoneditor.client;

import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.pokemon.Species;

import dev.architectury.networking.NetworkManager;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

import syvinia.minecraft.plugin.cobblemoneditor.editor.PokemonEditorData;
import syvinia.minecraft.plugin.cobblemoneditor.network.EditPokemonC2SPacket;
import syvinia.minecraft.plugin.cobblemoneditor.network.RequestPcEditC2SPacket;

/**
 * Lists the target player's six party slots, or one PC box with paging, and opens the editor on
 * the picked Pokémon. An empty party slot asks the server for a new Pokémon there.
 */
public class PartySelectScreen extends Screen {

    /**
     * BOX_SIZE / BOX_COLUMNS gives 5 grid rows. The grid reads exactly 30 entries from the box
     * array, so a shorter array would throw on slots[s].
     */
    private static final int BOX_SIZE = 30;
    private static final int BOX_COLUMNS = 6;

    /**
     * The panel is laid out both in init and in renderBackground, so its frame values follow the
     * current width and height.
     */
    private final EditorPanel panel = new EditorPanel();
    /**
     * Set in init and read by render to place the labels, so render relies on init having run
     * first.
     */
    private int contentTopY;

    public PartySelectScreen() {
        super(Component.translatable("gui.cobblemoneditor.title.party"));
    }

    @Override
    protected void init() {
        super.init();
        panel.layout(width, height);
        int fx = panel.frameX(), fy = panel.frameY(), fw = panel.frameW(), fh = panel.frameH();

        int actionBtnW = 46;
        int actionBtnH = 14;
        int actionY = fy + 4;

        // The label names the view the button switches to. rebuildWidgets clears the widgets and
        // calls init again, which then builds the view chosen by the flipped flag.
        addRenderableWidget(
            Button.builder(Component.translatable(EditorState.isPcView
                    ? "gui.cobblemoneditor.button.party_view" : "gui.cobblemoneditor.button.pc_view"),
                btn -> { EditorState.isPcView = !EditorState.isPcView; rebuildWidgets(); })
                .bounds(fx + 4, actionY, actionBtnW, actionBtnH).build());

        addRenderableWidget(
            Button.builder(Component.translatable("gui.cobblemoneditor.button.done"), btn -> onClose())
                .bounds(fx + fw - actionBtnW - 4, fy + fh - actionBtnH - 4, actionBtnW, actionBtnH).build());

        // For example, with fy = 20, actionY is 24 and contentTopY is 24 + 14 + 6 = 44.
        contentTopY = actionY + actionBtnH + 6;
        // Leaves room above the Done button: one button height plus an 8 px margin from the frame
        // bottom.
        int bottomY = fy + fh - actionBtnH - 8;
        if (EditorState.isPcView) {
            initPcView(fx, fw, bottomY);
        } else {
            initPartyView(fx, fw, bottomY);
        }
    }

    private void initPartyView(int fx, int fw, int bottomY) {
        // Six rows share the free height, clamped to 15..20 px.
        int rowH = Math.max(15, Math.min(20, (bottomY - contentTopY) / 6));
        // Buttons are at most 160 px wide and centred in the frame. Their height is min(14, rowH -
        // 2), so rows keep a gap: rowH 15 gives 13 px buttons and rowH 20 gives 14 px buttons.
        int btnW = Math.min(160, fw - 8);
        int x = fx + (fw - btnW) / 2;
        for (int i = 0; i < 6; i++) {
            // Copied into a final local so each button's lambda captures its own slot index rather
            // than the loop variable.
            final int slot = i;
            PokemonEditorData p = EditorState.party[i];
            String label;
            if (p != null) {
                // Wrapping the party data in a PokemonListEntry lets party rows use the same
                // speciesName lookup as PC cells.
                label = (i + 1) + ". " + speciesName(PokemonListEntry.fromEditorData(p)) + " Lv." + p.level;
            } else {
                // §7 is the grey formatting code, which marks the row as an empty slot.
                label = (i + 1) + ". §7+ " + Component.translatable("gui.cobblemoneditor.button.add_pokemon").getString();
            }
            addRenderableWidget(Button.builder(Component.literal(label), b -> pickPartySlot(slot))
                .bounds(x, contentTopY + i * rowH, btnW, Math.min(14, rowH - 2)).build());
        }
    }

    private void initPcView(int fx, int fw, int bottomY) {
        // Fixed when the widgets are built. The paging lambdas read EditorState live, and each
        // change rebuilds the widgets, so this value is taken again.
        final int box = EditorState.selectedBox;
        // Paging stops at box 0 and at pcBoxCount - 1. A click at either end changes nothing and
        // skips the rebuild.
        addRenderableWidget(Button.builder(Component.literal("<"),
                b -> { if (EditorState.selectedBox > 0) { EditorState.selectedBox--; rebuildWidgets(); } })
            .bounds(fx + 4, contentTopY, 14, 14).build());
        addRenderableWidget(Button.builder(Component.literal(">"),
                b -> { if (EditorState.selectedBox < EditorState.pcBoxCount - 1) { EditorState.selectedBox++; rebuildWidgets(); } })
            .bounds(fx + fw - 18, contentTopY, 14, 14).build());

        // A box not sent by the server shows as empty.
        if (box >= EditorState.pcBoxes.size()) return;
        PokemonListEntry[] slots = EditorState.pcBoxes.get(box);

        // The grid starts below the 14 px paging row, with a 4 px gap.
        int gridY = contentTopY + 18;
        // The frame width minus 8 px of margin is split into six columns. For example, fw 200
        // gives 32 px cells with 30 px buttons.
        int cellW = (fw - 8) / BOX_COLUMNS;
        // The five rows share the free height, clamped to 12..18 px. For example, 100 px free
        // gives 20, which is clamped to 18.
        int cellH = Math.max(12, Math.min(18, (bottomY - gridY) / (BOX_SIZE / BOX_COLUMNS)));
        for (int s = 0; s < BOX_SIZE; s++) {
            PokemonListEntry e = slots[s];
            // Empty PC slots have no button.
            if (e == null) continue;
            final int slot = s;
            // The column is s % 6 and the row is s / 6, so slot 13 sits in column 1, row 2. A
            // click only sends the target, box and slot to the server.
            addRenderableWidget(Button.builder(Component.literal(speciesName(e) + " Lv." + e.level),
                    b -> NetworkManager.sendToServer(new RequestPcEditC2SPacket(EditorState.targetUUID, box, slot)))
                .bounds(fx + 4 + (s % BOX_COLUMNS) * cellW, gridY + (s / BOX_COLUMNS) * cellH, cellW - 2, cellH - 2).build());
        }
    }

    /**
     * A filled slot opens the editor on it; an empty one asks the server to create a Pokémon
     * there, and the sync that answers opens the editor (EditorClientHandler.handleSyncPokemon).
     */
    private void pickPartySlot(int slot) {
        if (EditorState.party[slot] != null) {
            EditorState.selectedSlot = slot;
            // The selection state is written before InfoEditorScreen is constructed, so it is
            // already in place when that screen is built.
            EditorState.storeType = 0;
            EditorState.speciesInputName = "";
            minecraft.setScreen(new InfoEditorScreen());
        } else {
            // Only the slot and the "create" action come from this click. The two zeros and the
            // empty value are sent as written.
            NetworkManager.sendToServer(new EditPokemonC2SPacket(EditorState.targetUUID, 0, 0, slot, "create", ""));
        }
    }

    /**
     * Falls back to the server's name if the id does not parse or names no species.
     */
    private static String speciesName(PokemonListEntry e) {
        try {
            // ResourceLocation.parse throws on a malformed id. The catch turns that, or any
            // failure in the lookup, into the server's name below.
            Species sp = PokemonSpecies.getByIdentifier(ResourceLocation.parse(e.speciesId));
            if (sp != null) return sp.getTranslatedName().getString();
        } catch (Exception ignored) {}
        return e.displayName;
    }

    @Override
    public void renderBackground(GuiGraphics g, int mouseX, int mouseY, float pt) {
        super.renderBackground(g, mouseX, mouseY, pt);
        // Laid out again on each frame before drawing, so the drawn frame matches the screen's
        // current size.
        panel.layout(width, height);
        panel.render(g);
    }

    @Override
    public void render(GuiGraphics g, int mouseX, int mouseY, float pt) {
        super.render(g, mouseX, mouseY, pt);
        int fx = panel.frameX(), fy = panel.frameY(), fw = panel.frameW();
        // Drawn at fy - 5, just above the frame's top edge, with a shadow.
        g.drawString(font, "§f" + Component.translatable("gui.cobblemoneditor.header.party", EditorState.targetName).getString(),
            fx + 4, fy - 5, 0xFFFFFF, true);
        if (EditorState.isPcView) {
            // The box number is shown 1-based: selectedBox 0 with 8 boxes reads as box 1 of 8.
            g.drawCenteredString(font, Component.translatable("gui.cobblemoneditor.label.box",
                EditorState.selectedBox + 1, EditorState.pcBoxCount), fx + fw / 2, contentTopY + 3, 0xFFFFFF);
        } else {
            g.drawCenteredString(font, Component.translatable("gui.cobblemoneditor.label.party"),
                fx + fw / 2, contentTopY - 10, 0xFFFFFF);
        }
    }

    /**
     * Returning false keeps the game running behind this screen in single-player.
     */
    @Override
    public boolean isPauseScreen() { return false; }
}
