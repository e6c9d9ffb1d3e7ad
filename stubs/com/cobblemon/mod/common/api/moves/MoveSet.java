// Stand-in for Cobblemon's MoveSet: a Pokémon's four move slots.
package com.cobblemon.mod.common.api.moves;

public class MoveSet {

    private final Move[] moves = new Move[4];

    /** Null for an empty slot. */
    public Move get(int index) {
        return moves[index];
    }

    /** A null move empties the slot. */
    public void setMove(int index, Move move) {
        moves[index] = move;
    }
}
