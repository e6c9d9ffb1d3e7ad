/*
 * Provides the list picker with every registered species, sorted by national Pokédex number. Each
 * species uses its resource identifier as its id and its translated name as its label. A pick
 * updates the local species id and name, clears EditorState.speciesInputName and sends the edit.
 */
package syvinia.minecraft.plugin.cobblemoneditor.client;

import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.pokemon.Species;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * Lists every species in Pokédex order; a pick sends "species" with the species id.
 */
public class SpeciesSelectScreen extends ListPanel.SelectScreen<Species> {

    public SpeciesSelectScreen() {
        this(null);
    }

    public SpeciesSelectScreen(Screen parent) {
        super(Component.translatable("gui.cobblemoneditor.title.species"), parent);
    }

    @Override
    protected List<Species> entries() {
        List<Species> list = new ArrayList<>(PokemonSpecies.INSTANCE.getSpecies());
        // The sort runs on a fresh copy, so the registry's collection is left unchanged. Species
        // sharing a number keep their registry order, because List.sort is stable.
        list.sort(Comparator.comparingInt(Species::getNationalPokedexNumber));
        return list;
    }

    @Override
    protected String id(Species species) { return species.getResourceIdentifier().toString(); }

    @Override
    protected String label(Species species) { return species.getTranslatedName().getString(); }

    @Override
    protected String currentId() { return data.speciesId; }

    @Override
    protected void pick(Species species) {
        // Reusing id and label means currentId returns a value in the same form that id produces
        // for list entries.
        data.speciesId = id(species);
        data.species = label(species);
        EditorState.speciesInputName = "";
        EditorState.sendEdit("species", data.speciesId);
    }

    @Override
    protected Screen defaultParent() { return new InfoEditorScreen(); }
}
