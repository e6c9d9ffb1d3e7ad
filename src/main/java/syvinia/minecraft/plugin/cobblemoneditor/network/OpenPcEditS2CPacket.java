/*
 * The reply that RequestPcEditHandler sends to the operator after it finds a Pokémon in a target's
 * PC. It echoes the requested box and slot next to the JSON, so the receiver knows which PC
 * position the data describes. STREAM_CODEC reads and writes box, slot and JSON in that fixed
 * order.
 */
package syvinia.minecraft.plugin.cobblemoneditor.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;

/**
 * Opens the editor on one PC Pokémon. pokemonJson is PokemonDataSerializer.serializePokemon.
 */
public record OpenPcEditS2CPacket(
        int boxIndex, int slotIndex, String pokemonJson
) implements CustomPacketPayload {

    public static final ResourceLocation PACKET_ID = ResourceLocation.fromNamespaceAndPath("cobblemoneditor", "open_pc_edit");
    public static final Type<OpenPcEditS2CPacket> TYPE = new Type<>(PACKET_ID);

    /**
     * The box and slot are VarInts. getPcPokemon only lets non-negative, in-range indexes reach
     * this packet, so they normally take a single byte each.
     */
    public static final StreamCodec<ByteBuf, OpenPcEditS2CPacket> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, OpenPcEditS2CPacket::boxIndex,
            ByteBufCodecs.VAR_INT, OpenPcEditS2CPacket::slotIndex,
            EditorCodecs.COMPRESSED_STRING, OpenPcEditS2CPacket::pokemonJson,
            OpenPcEditS2CPacket::new
    );

    @Override
    public @NotNull Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
