// Stand-in for Cobblemon's PartyStore: six party slots.
package com.cobblemon.mod.common.api.storage.party;

import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.UUID;

public class PartyStore {

    private final Pokemon[] slots = new Pokemon[6];

    public PartyStore(UUID uuid) {
    }

    /** Null for an empty slot. */
    public Pokemon get(int slot) {
        return slots[slot];
    }

    /** Puts the Pokémon in the slot, replacing any there. */
    public void set(int slot, Pokemon pokemon) {
        if (slots[slot] != null) slots[slot].setStore(null);
        slots[slot] = pokemon;
        pokemon.setStore(this);
    }

    /** Puts the Pokémon in the first empty slot; false when the party is full. */
    public boolean add(Pokemon pokemon) {
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] == null) {
                set(i, pokemon);
                return true;
            }
        }
        return false;
    }

    /** False when the slot was empty. */
    public boolean remove(PartyPosition position) {
        Pokemon pokemon = slots[position.slot()];
        if (pokemon == null) return false;
        pokemon.setStore(null);
        slots[position.slot()] = null;
        return true;
    }
}
