// Stand-in for Cobblemon's PCBox: one PC box of 30 slots.
package com.cobblemon.mod.common.api.storage.pc;

import com.cobblemon.mod.common.pokemon.Pokemon;

public class PCBox {

    public static final int POKEMON_PER_BOX = 30;

    final Pokemon[] slots = new Pokemon[POKEMON_PER_BOX];

    /** Null for an empty slot. */
    public Pokemon get(int slot) {
        return slots[slot];
    }
}
