/*
 * Applies one field/value edit from a client to a Pokémon entity in any loaded level, then sends
 * the new state back to the sender. Work is queued onto the server thread and dropped silently on
 * missing permission, bad lengths or an unknown entity. Field updates go through
 * EditPokemonHandler.applyField, and "remove" discards the entity.
 */
package syvinia.minecraft.plugin.cobblemoneditor.network;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;

import dev.architectury.networking.NetworkManager;

import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

/**
 * Server-side handler for editing entity (world) Pokémon via field/value protocol.
 */
public class EditEntityPokemonHandler {

    /**
     * Lengths are counted in chars; a field longer than 32 or a value longer than 256 drops the
     * packet with no reply.
     */
    private static final int MAX_FIELD_LENGTH = 32;
    private static final int MAX_VALUE_LENGTH = 256;

    public static void handle(EditEntityPokemonC2SPacket packet, NetworkManager.PacketContext context) {
        // queue moves the work off the network thread, so the world and entities are only touched
        // on the server thread.
        context.queue(() -> {
            ServerPlayer operator = (ServerPlayer) context.getPlayer();
            if (!operator.hasPermissions(2)) return;

            UUID entityUUID = packet.entityUUID();
            String field = packet.field();
            String value = packet.value();

            // Input validation
            if (field == null || field.isBlank() || field.length() > MAX_FIELD_LENGTH) return;
            // An empty value is accepted, but a blank field is not.
            if (value == null || value.length() > MAX_VALUE_LENGTH) return;

            // The packet holds only a UUID, so every loaded level is searched.
            PokemonEntity pokemonEntity = findPokemonEntity(operator.server.getAllLevels(), entityUUID);
            if (pokemonEntity == null) return;

            Pokemon pokemon = pokemonEntity.getPokemon();
            if (pokemon == null) return;

            try {
                if ("remove".equals(field)) {
                    // Discard the entity instead of removing a party slot
                    pokemonEntity.discard();
                    // Returning here skips the sync, so no packet is sent back after a removal.
                    return;
                }

                // An exception from applyField is swallowed, and the current data is still sent
                // back, so the editor shows the unchanged state.
                EditPokemonHandler.applyField(pokemon, field, value);
            } catch (Exception ignored) {
            }

            // Re-serialize and sync
            String updatedJson = PokemonDataSerializer.serializeEntityPokemonData(pokemon, entityUUID);
            NetworkManager.sendToPlayer(operator, new SyncEntityPokemonS2CPacket(entityUUID, updatedJson));
        });
    }

    /**
     * Returns the first match across the levels; a UUID that is missing or belongs to a
     * non-Pokémon entity gives null.
     */
    private static PokemonEntity findPokemonEntity(Iterable<ServerLevel> levels, UUID entityUUID) {
        for (ServerLevel level : levels) {
            if (level.getEntity(entityUUID) instanceof PokemonEntity pe) {
                return pe;
            }
        }
        return null;
    }
}
