/*
 * Client-to-server payload that asks for one field of one Pokémon in an NPC's party to be set. It
 * carries the NPC's UUID, a party slot and a field/value pair, encoded in that order by
 * STREAM_CODEC.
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

/**
 * Packet for editing a single Pokémon in an NPC's party via field/value protocol.
 *
 * Encoding:
 *   StreamCodec.composite(
 *       UUIDUtil.STREAM_CODEC, npcUUID,
 *       VAR_INT, slot,
 *       STRING_UTF8, field,
 *       COMPRESSED_STRING, value
 *   )
 */
public record EditNpcPokemonC2SPacket(
        UUID npcUUID,
        int slot,
        String field,
        String value
) implements CustomPacketPayload {

    /**
     * Its identifier is cobblemoneditor:edit_npc_pokemon, and the client and server must register
     * it under the same ID.
     */
    public static final ResourceLocation PACKET_ID = ResourceLocation.fromNamespaceAndPath("cobblemoneditor", "edit_npc_pokemon");
    public static final Type<EditNpcPokemonC2SPacket> TYPE = new Type<>(PACKET_ID);

    /**
     * The slot uses a VarInt, so slots 0 to 5 take one byte each; negative numbers still decode,
     * so the handler has to check the range. The value uses EditorCodecs.COMPRESSED_STRING, while
     * the field is plain UTF-8.
     */
    public static final StreamCodec<ByteBuf, EditNpcPokemonC2SPacket> STREAM_CODEC = StreamCodec.composite(
            UUIDUtil.STREAM_CODEC, EditNpcPokemonC2SPacket::npcUUID,
            ByteBufCodecs.VAR_INT, EditNpcPokemonC2SPacket::slot,
            ByteBufCodecs.STRING_UTF8, EditNpcPokemonC2SPacket::field,
            EditorCodecs.COMPRESSED_STRING, EditNpcPokemonC2SPacket::value,
            EditNpcPokemonC2SPacket::new
    );

    @NotNull
    @Override
    public Type<? extends CustomPacketPayload> type() {
        // Returning the shared TYPE lets the network layer send this payload to its registered
        // handler.
        return TYPE;
    }
}
