package syvinia.minecraft.plugin.cobblemoneditor.client;

import com.cobblemon.mod.common.api.moves.MoveTemplate;
import com.cobblemon.mod.common.api.moves.Moves;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * Lists every move by name; a pick sends "move_N" for the move slot in slot.
 */
public class MoveSelectScreen extends ListPanel.SelectScreen<MoveTemplate> {
    /**
     * The move slot 0..3 being picked for. Set before the screen is made; it is static so a
     * rebuild after a sync keeps it.
     */
    static int slot = 0;

    public MoveSelectScreen() {
        this(null);
    }

    public MoveSelectScreen(Screen parent) {
        super(Component.translatable("gui.cobblemoneditor.title.move", slot + 1), parent);
    }

    @Override
    protected List<MoveTemplate> entries() {
        List<MoveTemplate> list = new ArrayList<>(Moves.INSTANCE.all());
        list.sort(Comparator.comparing(this::label));
        return list;
    }

    @Override
    protected String id(MoveTemplate move) { return move.getName(); }

    @Override
    protected String label(MoveTemplate move) { return move.getDisplayName().getString(); }

    @Override
    protected String currentId() { return data.moves[slot]; }

    @Override
    protected void pick(MoveTemplate move) {
        data.moves[slot] = move.getName();
        EditorState.sendEdit("move_" + slot, move.getName());
    }

    @Override
    protected Screen defaultParent() { return new InfoEditorScreen(); }
}
