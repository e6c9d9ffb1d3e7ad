// Stand-in for Minecraft's UUIDUtil: the UUID codec (two longs).
package net.minecraft.core;

import io.netty.buffer.ByteBuf;

import java.util.UUID;

import net.minecraft.network.codec.StreamCodec;

public final class UUIDUtil {

    public static final StreamCodec<ByteBuf, UUID> STREAM_CODEC = StreamCodec.of(
            (buffer, uuid) -> buffer.writeLong(uuid.getMostSignificantBits()).writeLong(uuid.getLeastSignificantBits()),
            buffer -> new UUID(buffer.readLong(), buffer.readLong()));
}
