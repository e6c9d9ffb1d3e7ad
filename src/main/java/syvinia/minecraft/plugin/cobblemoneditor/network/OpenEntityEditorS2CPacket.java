/*
 * A payload that pairs an entity's UUID with a JSON text. STREAM_CODEC writes the UUID and then
 * the text, and it reads them back in that same order into the record constructor. type() returns
 * the TYPE keyed by PACKET_ID, which lets the networking layer match incoming bytes to this codec.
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
 * Opens the editor on a Pokémon entity. pokemonJson is
 * PokemonDataSerializer.serializeEntityPokemonData.
 */
public record OpenEntityEditorS2CPacket(
        UUID entityUUID, String pokemonJson
) implements CustomPacketPayload {

    /**
     * Both sides must use this exact namespaced id, because custom payloads are matched to their
     * codec by it.
     */
    public static final ResourceLocation PACKET_ID = ResourceLocation.fromNamespaceAndPath("cobblemoneditor", "open_entity_editor");
    public static final Type<OpenEntityEditorS2CPacket> TYPE = new Type<>(PACKET_ID);

    /**
     * The order of the pairs is the order on the wire: UUID first, then the JSON. Reordering them
     * on one side only would misread every packet.
     */
    public static final StreamCodec<ByteBuf, OpenEntityEditorS2CPacket> STREAM_CODEC = StreamCodec.composite(
            UUIDUtil.STREAM_CODEC, OpenEntityEditorS2CPacket::entityUUID,
            EditorCodecs.COMPRESSED_STRING, OpenEntityEditorS2CPacket::pokemonJson,
            OpenEntityEditorS2CPacket::new
    );

    @Override
    public @NotNull Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
