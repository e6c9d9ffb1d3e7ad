package syvinia.minecraft.plugin.cobblemoneditor.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;

/**
 * Signals the client to show the summon choice screen.
 *
 * @param x X coordinate of the summon center
 * @param y Y coordinate of the summon center
 * @param z Z coordinate of the summon center
 */
public record OpenSummonChoiceS2CPacket(
        double x, double y, double z
) implements CustomPacketPayload {

    /**
     * Identifies this payload on the channel. It must match on both sides.
     */
    public static final ResourceLocation PACKET_ID = ResourceLocation.fromNamespaceAndPath("cobblemoneditor", "open_summon_choice");
    public static final Type<OpenSummonChoiceS2CPacket> TYPE = new Type<>(PACKET_ID);

    /**
     * Written as x, y, z, each an 8-byte double, so 24 bytes per packet. The order must stay the
     * same for decoding to match.
     */
    public static final StreamCodec<ByteBuf, OpenSummonChoiceS2CPacket> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.DOUBLE, OpenSummonChoiceS2CPacket::x,
            ByteBufCodecs.DOUBLE, OpenSummonChoiceS2CPacket::y,
            ByteBufCodecs.DOUBLE, OpenSummonChoiceS2CPacket::z,
            OpenSummonChoiceS2CPacket::new
    );

    @Override
    public @NotNull Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
