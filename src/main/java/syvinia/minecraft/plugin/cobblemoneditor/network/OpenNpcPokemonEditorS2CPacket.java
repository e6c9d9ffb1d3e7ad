/*
 * Tells the client to open the editor for one Pokémon in an NPC's party. It carries the NPC's
 * UUID, the party slot and the Pokémon's data as serialized JSON.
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

public record OpenNpcPokemonEditorS2CPacket(
        UUID npcUUID, int slot, String pokemonJson
) implements CustomPacketPayload {

    public static final ResourceLocation PACKET_ID = ResourceLocation.fromNamespaceAndPath("cobblemoneditor", "open_npc_pokemon_editor");
    public static final Type<OpenNpcPokemonEditorS2CPacket> TYPE = new Type<>(PACKET_ID);

    /**
     * Fields are written and read in this order: UUID, slot as a var-int, then the JSON as a
     * compressed string; the constructor must take them in the same order.
     */
    public static final StreamCodec<ByteBuf, OpenNpcPokemonEditorS2CPacket> STREAM_CODEC = StreamCodec.composite(
            UUIDUtil.STREAM_CODEC, OpenNpcPokemonEditorS2CPacket::npcUUID,
            ByteBufCodecs.VAR_INT, OpenNpcPokemonEditorS2CPacket::slot,
            EditorCodecs.COMPRESSED_STRING, OpenNpcPokemonEditorS2CPacket::pokemonJson,
            OpenNpcPokemonEditorS2CPacket::new
    );

    @Override
    public @NotNull Type<? extends CustomPacketPayload> type() {
        // Returns the shared TYPE, which holds the open_npc_pokemon_editor identifier.
        return TYPE;
    }
}
