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
 * One field edit of a player's Pokémon. storeType 0 is party slot slotIndex (boxIndex unused),
 * 1 is PC box boxIndex, slot slotIndex.
 */
public record EditPokemonC2SPacket(
        UUID targetUUID, int storeType, int boxIndex, int slotIndex, String field, String value
) implements CustomPacketPayload {

    public static final ResourceLocation PACKET_ID = ResourceLocation.fromNamespaceAndPath("cobblemoneditor", "edit_pokemon");
    public static final Type<EditPokemonC2SPacket> TYPE = new Type<>(PACKET_ID);

    /**
     * Wire order is the record order. Only value uses the compressed string codec.
     */
    public static final StreamCodec<ByteBuf, EditPokemonC2SPacket> STREAM_CODEC = StreamCodec.composite(
            UUIDUtil.STREAM_CODEC, EditPokemonC2SPacket::targetUUID,
            ByteBufCodecs.VAR_INT, EditPokemonC2SPacket::storeType,
            ByteBufCodecs.VAR_INT, EditPokemonC2SPacket::boxIndex,
            ByteBufCodecs.VAR_INT, EditPokemonC2SPacket::slotIndex,
            ByteBufCodecs.STRING_UTF8, EditPokemonC2SPacket::field,
            EditorCodecs.COMPRESSED_STRING, EditPokemonC2SPacket::value,
            EditPokemonC2SPacket::new
    );

    @Override
    public @NotNull Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
