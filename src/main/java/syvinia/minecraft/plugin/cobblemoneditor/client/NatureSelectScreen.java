/*
 * Provides the list picker with the nature list held in EditorState and labels each entry by
 * translating its key. On a pick it updates the local nature id and key, then sends the edit.
 */
package syvinia.minecraft.plugin.cobblemoneditor.client;

import java.util.List;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import syvinia.minecraft.plugin.cobblemoneditor.editor.PokemonEditorData.NatureInfo;

/**
 * Lists the natures the server sent; a pick sends "nature" with the nature id.
 */
public class NatureSelectScreen extends ListPanel.SelectScreen<NatureInfo> {

    public NatureSelectScreen() {
        this(null);
    }

    public NatureSelectScreen(Screen parent) {
        super(Component.translatable("gui.cobblemoneditor.title.nature"), parent);
    }

    /**
     * Returns EditorState's list itself, not a copy, so the picker shows it in whatever order that
     * list holds.
     */
    @Override
    protected List<NatureInfo> entries() { return EditorState.allNatures; }

    @Override
    protected String id(NatureInfo nature) { return nature.name; }

    @Override
    protected String label(NatureInfo nature) { return Component.translatable(nature.displayName).getString(); }

    @Override
    protected String currentId() { return data.natureName; }

    @Override
    protected void pick(NatureInfo nature) {
        // The translation key is copied along with the id; otherwise natureDisplayName would still
        // name the previous nature while natureName names the new one.
        data.natureName = nature.name;
        data.natureDisplayName = nature.displayName;
        EditorState.sendEdit("nature", nature.name);
    }

    @Override
    protected Screen defaultParent() { return new StatsEditorScreen(); }
}
