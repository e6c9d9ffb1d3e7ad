/*
 * Carries an entity UUID and that entity's Pokémon JSON from server to client. The codec encodes
 * the UUID, then the JSON through EditorCodecs.COMPRESSED_STRING, and rebuilds the record in that
 * order. TYPE names the channel under which it is registered.
 */
package syvinia.minecraft.plugin.cobblemoneditor.network;

import io.netty.buffer.ByteBuf;

import java.util.UUID;

import net.minecraft.core.UUIDUtil;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;

/**
 * The entity's state after an edit. pokemonJson is
 * PokemonDataSerializer.serializeEntityPokemonData.
 */
public record SyncEntityPokemonS2CPacket(
        UUID entityUUID, String pokemonJson
) implements CustomPacketPayload {

    /**
     * The channel id, which must be identical on client and server.
     */
    public static final ResourceLocation PACKET_ID = ResourceLocation.fromNamespaceAndPath("cobblemoneditor", "sync_entity_pokemon");
    public static final Type<SyncEntityPokemonS2CPacket> TYPE = new Type<>(PACKET_ID);

    /**
     * The field order here is the wire order. Swapping the two lines would make the UUID and JSON
     * bytes decode as each other.
     */
    public static final StreamCodec<ByteBuf, SyncEntityPokemonS2CPacket> STREAM_CODEC = StreamCodec.composite(
            UUIDUtil.STREAM_CODEC, SyncEntityPokemonS2CPacket::entityUUID,
            EditorCodecs.COMPRESSED_STRING, SyncEntityPokemonS2CPacket::pokemonJson,
            SyncEntityPokemonS2CPacket::new
    );

    /**
     * Returns the shared TYPE so the network layer finds this payload's codec.
     */
    @Override
    public @NotNull Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
