/*
 * Carries a store type, box and slot index plus Pokémon JSON from server to client. STREAM_CODEC
 * encodes three variable-length ints and then the JSON through EditorCodecs.COMPRESSED_STRING, and
 * decodes in the same order into the canonical constructor. TYPE ties it to PACKET_ID.
 */
package syvinia.minecraft.plugin.cobblemoneditor.network;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;

/**
 * The state of a player's Pokémon after an edit, with the same storeType/box/slot as the edit.
 * pokemonJson is PokemonDataSerializer.serializePokemon.
 */
public record SyncPokemonS2CPacket(
        int storeType, int boxIndex, int slotIndex, String pokemonJson
) implements CustomPacketPayload {

    /**
     * The channel id, which client and server must share.
     */
    public static final ResourceLocation PACKET_ID = ResourceLocation.fromNamespaceAndPath("cobblemoneditor", "sync_pokemon");
    public static final Type<SyncPokemonS2CPacket> TYPE = new Type<>(PACKET_ID);

    /**
     * VAR_INT keeps small indices compact: slot 5 is one byte, and only values of 128 and up or
     * negative values take more. Changing the order of these lines changes the wire format.
     */
    public static final StreamCodec<ByteBuf, SyncPokemonS2CPacket> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, SyncPokemonS2CPacket::storeType,
            ByteBufCodecs.VAR_INT, SyncPokemonS2CPacket::boxIndex,
            ByteBufCodecs.VAR_INT, SyncPokemonS2CPacket::slotIndex,
            EditorCodecs.COMPRESSED_STRING, SyncPokemonS2CPacket::pokemonJson,
            SyncPokemonS2CPacket::new
    );

    /**
     * Returns the single TYPE for all instances.
     */
    @Override
    public @NotNull Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
