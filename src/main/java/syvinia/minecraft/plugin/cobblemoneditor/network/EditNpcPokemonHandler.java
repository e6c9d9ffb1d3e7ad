/*
 * Applies one field/value edit to a Pokémon in an NPC's party and sends the updated data back to
 * the editor. The NPC is found by UUID across all levels and the Pokémon by slot number.
 * Permission, lengths, slot range, NPC, party and slot contents are all checked before anything
 * changes, and any failed check drops the packet with no reply.
 */
package syvinia.minecraft.plugin.cobblemoneditor.network;

import com.cobblemon.mod.common.api.storage.party.NPCPartyStore;
import com.cobblemon.mod.common.api.storage.party.PartyPosition;
import com.cobblemon.mod.common.entity.npc.NPCEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;

import dev.architectury.networking.NetworkManager;

import net.minecraft.server.level.ServerPlayer;

/**
 * Server-side handler for editing an NPC's Pokémon via field/value protocol.
 * Mirrors EditEntityPokemonHandler but operates on NPCPartyStore + PartyPosition.
 */
public class EditNpcPokemonHandler {

    /**
     * Same limits as for world Pokémon: at most 32 chars for a field and 256 for a value.
     */
    private static final int MAX_FIELD_LENGTH = 32;
    private static final int MAX_VALUE_LENGTH = 256;

    public static void handle(EditNpcPokemonC2SPacket packet, NetworkManager.PacketContext context) {
        context.queue(() -> {
            ServerPlayer operator = (ServerPlayer) context.getPlayer();
            if (!operator.hasPermissions(2)) return;

            String field = packet.field();
            String value = packet.value();

            if (field == null || field.isBlank() || field.length() > MAX_FIELD_LENGTH) return;
            if (value == null || value.length() > MAX_VALUE_LENGTH) return;

            int slot = packet.slot();
            // Only slots 0 to 5 of the six-slot party are accepted; slot 6 or -1 is dropped.
            if (slot < 0 || slot >= 6) return;

            // The NPC lookup is shared with the trainer editor handler.
            NPCEntity npc = EditTrainerHandler.findNpcEntity(
                    operator.server.getAllLevels(), packet.npcUUID());
            if (npc == null) return;

            NPCPartyStore store = npc.getParty();
            if (store == null) return;

            Pokemon pokemon = store.get(slot);
            // Editing an empty slot is refused, so no Pokémon is ever created here.
            if (pokemon == null) return;

            try {
                if ("remove".equals(field)) {
                    // Removal empties the slot and returns before any reply is sent.
                    store.remove(new PartyPosition(slot));
                    return;
                } else {
                    // All other fields are handled by the shared applier
                    EditPokemonHandler.applyField(pokemon, field, value);
                }
            } catch (Exception ignored) {
            }

            // Re-fetch the slot and send the updated data back to the editor
            Pokemon updated = store.get(slot);
            // Guards against the slot being empty after the edit, in which case nothing is sent.
            if (updated == null) {
                return;
            }
            String json = PokemonDataSerializer.serializeNpcPokemonData(updated);
            // The reply reopens the NPC Pokémon editor for the same NPC and slot instead of
            // sending a separate sync packet.
            NetworkManager.sendToPlayer(operator,
                    new OpenNpcPokemonEditorS2CPacket(npc.getUUID(), slot, json));
        });
    }
}
