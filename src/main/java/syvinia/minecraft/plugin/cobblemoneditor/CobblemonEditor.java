/*
 * Sets up the mod when NeoForge constructs it: it registers the items, the server side of the
 * networking, the item interaction and a listener that adds the edit command to the command
 * dispatcher. Saved NPC classes and dialogues are reloaded through a server-starting hook, so each
 * started server reads its own saved data. On the client only, eight server-to-client packet types
 * are each bound to an EditorClientHandler method that opens or refreshes an editor screen.
 * Nothing is stored here; the later work happens in the registered callbacks.
 */
package syvinia.minecraft.plugin.cobblemoneditor;

import dev.architectury.event.events.common.CommandRegistrationEvent;
import dev.architectury.event.events.common.LifecycleEvent;
import dev.architectury.networking.NetworkManager;
import dev.architectury.platform.Platform;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.common.Mod;

import syvinia.minecraft.plugin.cobblemoneditor.client.EditorClientHandler;
import syvinia.minecraft.plugin.cobblemoneditor.command.CobblemonEditCommand;
import syvinia.minecraft.plugin.cobblemoneditor.item.CobblemonEditorItems;
import syvinia.minecraft.plugin.cobblemoneditor.item.EditorItemInteraction;
import syvinia.minecraft.plugin.cobblemoneditor.network.EditorNetworking;
import syvinia.minecraft.plugin.cobblemoneditor.network.OpenEditorS2CPacket;
import syvinia.minecraft.plugin.cobblemoneditor.network.OpenEntityEditorS2CPacket;
import syvinia.minecraft.plugin.cobblemoneditor.network.OpenNpcPokemonEditorS2CPacket;
import syvinia.minecraft.plugin.cobblemoneditor.network.OpenPcEditS2CPacket;
import syvinia.minecraft.plugin.cobblemoneditor.network.OpenSummonChoiceS2CPacket;
import syvinia.minecraft.plugin.cobblemoneditor.network.OpenTrainerEditorS2CPacket;
import syvinia.minecraft.plugin.cobblemoneditor.network.SyncEntityPokemonS2CPacket;
import syvinia.minecraft.plugin.cobblemoneditor.network.SyncPokemonS2CPacket;
import syvinia.minecraft.plugin.cobblemoneditor.npc.CustomDialogueStore;
import syvinia.minecraft.plugin.cobblemoneditor.npc.CustomNpcClassStore;

/**
 * Entry class of the mod. NeoForge constructs it once at start-up.
 */
@Mod(CobblemonEditor.MOD_ID)
public class CobblemonEditor {

    public static final String MOD_ID = "cobblemoneditor";

    public CobblemonEditor() {
        CobblemonEditorItems.register();
        EditorNetworking.registerServer();
        EditorItemInteraction.register();
        // Only a listener is added here; CobblemonEditCommand.register runs later, each time the
        // event fires with a dispatcher, which can be more than once.
        CommandRegistrationEvent.EVENT.register((dispatcher, registry, selection) -> CobblemonEditCommand.register(dispatcher));

        // Saved NPC classes and dialogues are registered again each time a server starts.
        LifecycleEvent.SERVER_STARTING.register(server -> {
            // Both loads take the starting server, so the data is read before that server's
            // players can use it.
            CustomNpcClassStore.load(server);
            CustomDialogueStore.load(server);
        });

        // Screens exist only on the client, so the server-to-client receivers are registered there.
        if (Platform.getEnv() == Dist.CLIENT) {
            // Each receiver pairs a packet TYPE with its STREAM_CODEC, which decodes the payload,
            // and a handler; a type sent by the server with no receiver here would have nothing on
            // the client to handle it.
            NetworkManager.registerReceiver(NetworkManager.Side.S2C, OpenEditorS2CPacket.TYPE,
                    OpenEditorS2CPacket.STREAM_CODEC, EditorClientHandler::handleOpenEditor);
            NetworkManager.registerReceiver(NetworkManager.Side.S2C, SyncPokemonS2CPacket.TYPE,
                    SyncPokemonS2CPacket.STREAM_CODEC, EditorClientHandler::handleSyncPokemon);
            NetworkManager.registerReceiver(NetworkManager.Side.S2C, OpenEntityEditorS2CPacket.TYPE,
                    OpenEntityEditorS2CPacket.STREAM_CODEC, EditorClientHandler::handleOpenEntityEditor);
            NetworkManager.registerReceiver(NetworkManager.Side.S2C, SyncEntityPokemonS2CPacket.TYPE,
                    SyncEntityPokemonS2CPacket.STREAM_CODEC, EditorClientHandler::handleSyncEntityPokemon);
            NetworkManager.registerReceiver(NetworkManager.Side.S2C, OpenPcEditS2CPacket.TYPE,
                    OpenPcEditS2CPacket.STREAM_CODEC, EditorClientHandler::handleOpenPcEdit);
            NetworkManager.registerReceiver(NetworkManager.Side.S2C, OpenSummonChoiceS2CPacket.TYPE,
                    OpenSummonChoiceS2CPacket.STREAM_CODEC, EditorClientHandler::handleOpenSummonChoice);
            NetworkManager.registerReceiver(NetworkManager.Side.S2C, OpenTrainerEditorS2CPacket.TYPE,
                    OpenTrainerEditorS2CPacket.STREAM_CODEC, EditorClientHandler::handleOpenTrainerEditor);
            NetworkManager.registerReceiver(NetworkManager.Side.S2C, OpenNpcPokemonEditorS2CPacket.TYPE,
                    OpenNpcPokemonEditorS2CPacket.STREAM_CODEC, EditorClientHandler::handleOpenNpcPokemonEditor);
        }
    }
}
