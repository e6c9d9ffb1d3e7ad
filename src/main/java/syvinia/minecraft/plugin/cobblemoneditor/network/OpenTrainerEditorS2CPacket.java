/*
 * Sends an NPC's trainer data to the client as a UUID, a JSON string and a flag.
 * EditTrainerHandler sets the flag only for "request" messages, so the client can tell opening the
 * screen apart from refreshing it after an edit.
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

public record OpenTrainerEditorS2CPacket(
        UUID entityUUID, String trainerJson, boolean openScreen
) implements CustomPacketPayload {

    public static final ResourceLocation PACKET_ID = ResourceLocation.fromNamespaceAndPath("cobblemoneditor", "open_trainer_editor");
    public static final Type<OpenTrainerEditorS2CPacket> TYPE = new Type<>(PACKET_ID);

    /**
     * Encoding order is UUID, then the compressed JSON string, then the boolean, and the
     * constructor receives them in that order.
     */
    public static final StreamCodec<ByteBuf, OpenTrainerEditorS2CPacket> STREAM_CODEC = StreamCodec.composite(
            UUIDUtil.STREAM_CODEC, OpenTrainerEditorS2CPacket::entityUUID,
            EditorCodecs.COMPRESSED_STRING, OpenTrainerEditorS2CPacket::trainerJson,
            ByteBufCodecs.BOOL, OpenTrainerEditorS2CPacket::openScreen,
            OpenTrainerEditorS2CPacket::new
    );

    @Override
    public @NotNull Type<? extends CustomPacketPayload> type() {
        // Returns the shared TYPE, which holds the open_trainer_editor identifier.
        return TYPE;
    }
}
