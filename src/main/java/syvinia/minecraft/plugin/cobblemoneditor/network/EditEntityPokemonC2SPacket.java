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
 * One field edit of the Pokémon behind a Pokémon entity in the world.
 */
public record EditEntityPokemonC2SPacket(
        UUID entityUUID, String field, String value
) implements CustomPacketPayload {

    public static final ResourceLocation PACKET_ID = ResourceLocation.fromNamespaceAndPath("cobblemoneditor", "edit_entity_pokemon");
    public static final Type<EditEntityPokemonC2SPacket> TYPE = new Type<>(PACKET_ID);

    /**
     * Wire order is the record order. Only value uses the compressed string codec.
     */
    public static final StreamCodec<ByteBuf, EditEntityPokemonC2SPacket> STREAM_CODEC = StreamCodec.composite(
            UUIDUtil.STREAM_CODEC, EditEntityPokemonC2SPacket::entityUUID,
            ByteBufCodecs.STRING_UTF8, EditEntityPokemonC2SPacket::field,
            EditorCodecs.COMPRESSED_STRING, EditEntityPokemonC2SPacket::value,
            EditEntityPokemonC2SPacket::new
    );

    @Override
    public @NotNull Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
