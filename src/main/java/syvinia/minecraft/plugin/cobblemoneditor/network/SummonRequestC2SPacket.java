/*
 * Carries a summon kind string and a world position from client to server. The codec encodes the
 * four fields in a fixed order and decodes them back through the record constructor. TYPE wraps
 * PACKET_ID so the payload is registered and dispatched under one channel id.
 */
package syvinia.minecraft.plugin.cobblemoneditor.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;

/**
 * Asks the server to summon a "pokemon" or a "trainer" at the given position.
 */
public record SummonRequestC2SPacket(
        String kind, double x, double y, double z
) implements CustomPacketPayload {

    /**
     * Both sides register the payload under this id, so they must use the same namespace and path.
     */
    public static final ResourceLocation PACKET_ID = ResourceLocation.fromNamespaceAndPath("cobblemoneditor", "summon_request");
    /**
     * A single Type instance shared by type(), so the payload's identity never depends on its
     * contents.
     */
    public static final Type<SummonRequestC2SPacket> TYPE = new Type<>(PACKET_ID);

    /**
     * Written in order as kind, x, y, z.
     */
    public static final StreamCodec<ByteBuf, SummonRequestC2SPacket> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8, SummonRequestC2SPacket::kind,
            ByteBufCodecs.DOUBLE, SummonRequestC2SPacket::x,
            ByteBufCodecs.DOUBLE, SummonRequestC2SPacket::y,
            ByteBufCodecs.DOUBLE, SummonRequestC2SPacket::z,
            SummonRequestC2SPacket::new
    );

    /**
     * Returns TYPE for every instance; the kind string plays no part in routing.
     */
    @Override
    public @NotNull Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
