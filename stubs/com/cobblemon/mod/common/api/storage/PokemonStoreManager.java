// Stand-in for Cobblemon's PokemonStoreManager: each player's party and PC, made empty on first use.
package com.cobblemon.mod.common.api.storage;

import com.cobblemon.mod.common.api.storage.party.PlayerPartyStore;
import com.cobblemon.mod.common.api.storage.pc.PCStore;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;

/**
 * Kept in memory only here; Cobblemon's manager loads and saves stores through storage factories.
 */
public class PokemonStoreManager {

    private final Map<UUID, PlayerPartyStore> parties = new HashMap<>();
    private final Map<UUID, PCStore> pcs = new HashMap<>();

    public PlayerPartyStore getParty(ServerPlayer player) {
        return parties.computeIfAbsent(player.getUUID(), PlayerPartyStore::new);
    }

    public PCStore getPC(ServerPlayer player) {
        return pcs.computeIfAbsent(player.getUUID(), PCStore::new);
    }
}
