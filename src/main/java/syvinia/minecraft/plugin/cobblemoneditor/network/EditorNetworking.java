/*
 * Registers the editor's network packets. Server-to-client payload types are registered only on a
 * dedicated server. Client-to-server receivers are registered in every environment, each pairing a
 * packet type and its stream codec with a static handler method. The trainer and NPC-Pokémon
 * editor packets registered here are the ones EditTrainerHandler sends and receives.
 */
package syvinia.minecraft.plugin.cobblemoneditor.network;

import dev.architectury.networking.NetworkManager;
import dev.architectury.platform.Platform;

import net.neoforged.api.distmarker.Dist;

public class EditorNetworking {

    public static void registerServer() {
        // Server-to-client payload types are registered here only on a dedicated server.
        if (Platform.getEnv() == Dist.DEDICATED_SERVER) {
            NetworkManager.registerS2CPayloadType(OpenEditorS2CPacket.TYPE, OpenEditorS2CPacket.STREAM_CODEC);
            NetworkManager.registerS2CPayloadType(SyncPokemonS2CPacket.TYPE, SyncPokemonS2CPacket.STREAM_CODEC);
            NetworkManager.registerS2CPayloadType(OpenEntityEditorS2CPacket.TYPE, OpenEntityEditorS2CPacket.STREAM_CODEC);
            NetworkManager.registerS2CPayloadType(SyncEntityPokemonS2CPacket.TYPE, SyncEntityPokemonS2CPacket.STREAM_CODEC);
            NetworkManager.registerS2CPayloadType(OpenPcEditS2CPacket.TYPE, OpenPcEditS2CPacket.STREAM_CODEC);
            NetworkManager.registerS2CPayloadType(OpenSummonChoiceS2CPacket.TYPE, OpenSummonChoiceS2CPacket.STREAM_CODEC);
            NetworkManager.registerS2CPayloadType(OpenTrainerEditorS2CPacket.TYPE, OpenTrainerEditorS2CPacket.STREAM_CODEC);
            NetworkManager.registerS2CPayloadType(OpenNpcPokemonEditorS2CPacket.TYPE, OpenNpcPokemonEditorS2CPacket.STREAM_CODEC);
        }

        // Each receiver decodes its packet with the given codec and passes it to the handler
        // together with its packet context.
        NetworkManager.registerReceiver(NetworkManager.Side.C2S, EditPokemonC2SPacket.TYPE,
                EditPokemonC2SPacket.STREAM_CODEC, EditPokemonHandler::handle);
        NetworkManager.registerReceiver(NetworkManager.Side.C2S, EditEntityPokemonC2SPacket.TYPE,
                EditEntityPokemonC2SPacket.STREAM_CODEC, EditEntityPokemonHandler::handle);
        NetworkManager.registerReceiver(NetworkManager.Side.C2S, RequestPcEditC2SPacket.TYPE,
                RequestPcEditC2SPacket.STREAM_CODEC, RequestPcEditHandler::handle);
        NetworkManager.registerReceiver(NetworkManager.Side.C2S, SummonRequestC2SPacket.TYPE,
                SummonRequestC2SPacket.STREAM_CODEC, SummonRequestHandler::handle);
        // EditTrainerHandler::handle replies with OpenTrainerEditorS2CPacket or
        // OpenNpcPokemonEditorS2CPacket, both registered above.
        NetworkManager.registerReceiver(NetworkManager.Side.C2S, EditTrainerC2SPacket.TYPE,
                EditTrainerC2SPacket.STREAM_CODEC, EditTrainerHandler::handle);
        NetworkManager.registerReceiver(NetworkManager.Side.C2S, EditNpcPokemonC2SPacket.TYPE,
                EditNpcPokemonC2SPacket.STREAM_CODEC, EditNpcPokemonHandler::handle);
    }
}
