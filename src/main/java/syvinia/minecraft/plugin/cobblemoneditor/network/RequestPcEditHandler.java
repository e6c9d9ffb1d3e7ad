package syvinia.minecraft.plugin.cobblemoneditor.network;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.storage.pc.PCBox;
import com.cobblemon.mod.common.api.storage.pc.PCStore;
import com.cobblemon.mod.common.pokemon.Pokemon;

import dev.architectury.networking.NetworkManager;

import net.minecraft.server.level.ServerPlayer;

/**
 * Server-side handler that sends the full data of one PC Pokémon so the client can edit it.
 */
public class RequestPcEditHandler {

    /**
     * Each PC box holds 30 slots.
     */
    static final int BOX_SIZE = 30;

    public static void handle(RequestPcEditC2SPacket packet, NetworkManager.PacketContext context) {
        context.queue(() -> {
            ServerPlayer operator = (ServerPlayer) context.getPlayer();
            if (!operator.hasPermissions(2)) return;

            // Only an online target can be edited.
            ServerPlayer target = operator.server.getPlayerList().getPlayer(packet.targetUUID());
            if (target == null) return;

            // An empty or out-of-range slot gets no reply.
            Pokemon pokemon = getPcPokemon(Cobblemon.INSTANCE.getStorage().getPC(target),
                    packet.boxIndex(), packet.slotIndex());
            if (pokemon == null) return;

            String json = PokemonDataSerializer.serializePokemon(pokemon).toString();
            NetworkManager.sendToPlayer(operator,
                    new OpenPcEditS2CPacket(packet.boxIndex(), packet.slotIndex(), json));
        });
    }

    /**
     * The Pokémon in box/slot of the PC, or null when the slot is empty or out of range.
     */
    static Pokemon getPcPokemon(PCStore pc, int box, int slot) {
        if (box < 0 || box >= pc.getBoxes().size() || slot < 0 || slot >= BOX_SIZE) return null;
        PCBox pcBox = pc.getBoxes().get(box);
        return pcBox.get(slot);
    }
}
