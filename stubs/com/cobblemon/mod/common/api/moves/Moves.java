// Stand-in for Cobblemon's Moves: the move registry, a fixed table of names.
package com.cobblemon.mod.common.api.moves;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Moves {

    public static final Moves INSTANCE = new Moves();

    private static final Map<String, MoveTemplate> MOVES = new LinkedHashMap<>();

    static {
        for (String name : new String[] {"tackle", "growl", "vinewhip", "leechseed", "scratch", "ember",
                "smokescreen", "tailwhip", "watergun", "withdraw", "thundershock", "quickattack",
                "thunderbolt", "bite", "confuseray", "powdersnow", "hyperbeam", "protect"}) {
            MOVES.put(name, new MoveTemplate(name));
        }
    }

    private Moves() {
    }

    /** Null when no move has this exact name. */
    public static MoveTemplate getByName(String name) {
        return MOVES.get(name);
    }

    public static Collection<MoveTemplate> all() {
        return MOVES.values();
    }
}
