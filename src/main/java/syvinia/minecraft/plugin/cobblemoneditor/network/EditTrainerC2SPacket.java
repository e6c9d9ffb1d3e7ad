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
 * One trainer-editor edit: the NPC, a field name and its value as a string.
 */
public record EditTrainerC2SPacket(
        UUID entityUUID, String field, String value
) implements CustomPacketPayload {

    public static final ResourceLocation PACKET_ID = ResourceLocation.fromNamespaceAndPath("cobblemoneditor", "edit_trainer");
    public static final Type<EditTrainerC2SPacket> TYPE = new Type<>(PACKET_ID);

    /**
     * Written in order as UUID, field, then the compressed value.
     */
    public static final StreamCodec<ByteBuf, EditTrainerC2SPacket> STREAM_CODEC = StreamCodec.composite(
            UUIDUtil.STREAM_CODEC, EditTrainerC2SPacket::entityUUID,
            ByteBufCodecs.STRING_UTF8, EditTrainerC2SPacket::field,
            EditorCodecs.COMPRESSED_STRING, EditTrainerC2SPacket::value,
            EditTrainerC2SPacket::new
    );

    @Override
    public @NotNull Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
