/*
 * Carries a client request naming a target player's UUID and a PC box and slot index. STREAM_CODEC
 * writes and reads the three fields in declaration order and rebuilds the record through its
 * canonical constructor. TYPE ties the payload to PACKET_ID so the network layer can route it to a
 * handler.
 */
package syvinia.minecraft.plugin.cobblemoneditor.network;

import io.netty.buffer.ByteBuf;

import java.util.UUID;

import net.minecraft.core.UUIDUtil;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;

/**
 * Asks for the full data of one PC Pokémon of the target player; answered by OpenPcEditS2CPacket.
 */
public record RequestPcEditC2SPacket(
        UUID targetUUID, int boxIndex, int slotIndex
) implements CustomPacketPayload {

    /**
     * The channel id. Client and server register the payload under this value, so both sides must
     * agree on it.
     */
    public static final ResourceLocation PACKET_ID = ResourceLocation.fromNamespaceAndPath("cobblemoneditor", "request_pc_edit");
    public static final Type<RequestPcEditC2SPacket> TYPE = new Type<>(PACKET_ID);

    /**
     * The UUID goes first, then both indices as variable-length ints: box 3 takes one byte, while
     * a negative index takes five. The decoder reads in the same order, so reordering these lines
     * changes the wire format.
     */
    public static final StreamCodec<ByteBuf, RequestPcEditC2SPacket> STREAM_CODEC = StreamCodec.composite(
            UUIDUtil.STREAM_CODEC, RequestPcEditC2SPacket::targetUUID,
            ByteBufCodecs.VAR_INT, RequestPcEditC2SPacket::boxIndex,
            ByteBufCodecs.VAR_INT, RequestPcEditC2SPacket::slotIndex,
            RequestPcEditC2SPacket::new
    );

    /**
     * Returns the shared TYPE whatever the field values, so every instance maps to the same codec
     * and handler.
     */
    @Override
    public @NotNull Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
