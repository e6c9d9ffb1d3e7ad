// Stand-in for Cobblemon's PCStore: a player's PC, 30 boxes of 30 slots.
package com.cobblemon.mod.common.api.storage.pc;

import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class PCStore {

    private final List<PCBox> boxes = new ArrayList<>();

    public PCStore(UUID uuid) {
        for (int i = 0; i < 30; i++) boxes.add(new PCBox());
    }

    public List<PCBox> getBoxes() {
        return boxes;
    }

    /** Puts the Pokémon in the first empty slot; false when the PC is full. */
    public boolean add(Pokemon pokemon) {
        for (PCBox box : boxes) {
            for (int i = 0; i < PCBox.POKEMON_PER_BOX; i++) {
                if (box.slots[i] == null) {
                    box.slots[i] = pokemon;
                    pokemon.setStore(this);
                    return true;
                }
            }
        }
        return false;
    }

    /** False when the slot was empty. */
    public boolean remove(PCPosition position) {
        PCBox box = boxes.get(position.box());
        Pokemon pokemon = box.slots[position.slot()];
        if (pokemon == null) return false;
        pokemon.setStore(null);
        box.slots[position.slot()] = null;
        return true;
    }
}
