// Stand-in for Cobblemon's CobblemonConfig: the settings the editor reads.
package com.cobblemon.mod.common.config;

public class CobblemonConfig {

    public int getMaxPokemonFriendship() {
        return 255;
    }
}
