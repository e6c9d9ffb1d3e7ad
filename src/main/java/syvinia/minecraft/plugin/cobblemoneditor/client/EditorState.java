package syvinia.minecraft.plugin.cobblemoneditor.client;

import dev.architectury.networking.NetworkManager;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import syvinia.minecraft.plugin.cobblemoneditor.editor.PokemonEditorData;
import syvinia.minecraft.plugin.cobblemoneditor.editor.TrainerEditorData;
import syvinia.minecraft.plugin.cobblemoneditor.network.EditEntityPokemonC2SPacket;
import syvinia.minecraft.plugin.cobblemoneditor.network.EditNpcPokemonC2SPacket;
import syvinia.minecraft.plugin.cobblemoneditor.network.EditPokemonC2SPacket;

/**
 * Client-side state shared by the editor screens and the packet handlers. The editor screens
 * always read party[selectedSlot]; the PC, entity and NPC modes put the edited Pokémon in
 * party[0].
 */
public final class EditorState {
    private EditorState() {
    }

    // Player editor target
    public static UUID targetUUID;
    public static String targetName = "";
    public static PokemonEditorData[] party = new PokemonEditorData[6];
    public static int selectedSlot = 0;
    public static List<PokemonEditorData.NatureInfo> allNatures = new ArrayList<>();
    public static List<PokemonEditorData.BallInfo> allBalls = new ArrayList<>();
    /** Typed species text, kept across screen rebuilds; empty shows the current species. */
    public static String speciesInputName = "";
    public static boolean showCosmeticForms = false;

    // PC: storeType 0 is the party, 1 a PC slot (pcBox, pcSlot)
    public static List<PokemonListEntry[]> pcBoxes = new ArrayList<>();
    public static int pcBoxCount = 0;
    public static boolean isPcView = false;
    public static int selectedBox = 0;
    public static int storeType = 0;
    public static int pcBox = -1;
    public static int pcSlot = -1;
    /** The party's slot 0, kept aside while a PC Pokémon is edited in party[0]. */
    private static PokemonEditorData partySlotBeforePcEdit;

    // World Pokémon
    public static boolean isEntityMode = false;
    public static UUID entityUUID;
    public static PokemonEditorData entityPokemon;

    // Trainer NPC and its party
    public static UUID trainerUUID;
    public static TrainerEditorData trainerData;
    public static boolean isNpcPokemonMode = false;
    public static int npcSlot = -1;

    public static void clear() {
        targetUUID = null;
        targetName = "";
        party = new PokemonEditorData[6];
        selectedSlot = 0;
        speciesInputName = "";
        pcBoxes = new ArrayList<>();
        pcBoxCount = 0;
        isPcView = false;
        selectedBox = 0;
        storeType = 0;
        pcBox = -1;
        pcSlot = -1;
        partySlotBeforePcEdit = null;
        isEntityMode = false;
        entityUUID = null;
        entityPokemon = null;
        isNpcPokemonMode = false;
        npcSlot = -1;
        trainerUUID = null;
        trainerData = null;
    }

    public static void beginPcEdit(int box, int slot, PokemonEditorData data) {
        if (storeType != 1) partySlotBeforePcEdit = party[0];
        storeType = 1;
        pcBox = box;
        pcSlot = slot;
        party[0] = data;
        selectedSlot = 0;
        speciesInputName = "";
    }

    /** Leaves a PC edit and gives the party its slot 0 back; a party edit is left as it is. */
    public static void finishEditing() {
        if (storeType == 1) {
            party[0] = partySlotBeforePcEdit;
            partySlotBeforePcEdit = null;
            storeType = 0;
            pcBox = -1;
            pcSlot = -1;
        }
        speciesInputName = "";
    }

    /** isWild and isPlayerOwned are sent by the server; no screen reads them. */
    public static void enterEntityMode(UUID uuid, PokemonEditorData pokemon, boolean isWild, boolean isPlayerOwned) {
        clear();
        isEntityMode = true;
        entityUUID = uuid;
        entityPokemon = pokemon;
        party[0] = pokemon;
    }

    /** The trainer's data stays, so Done can ask for the trainer editor again. */
    public static void enterNpcPokemonMode(UUID npcUUID, int slot, PokemonEditorData pokemon) {
        isEntityMode = false;
        isNpcPokemonMode = true;
        trainerUUID = npcUUID;
        npcSlot = slot;
        storeType = 0;
        party = new PokemonEditorData[6];
        party[0] = pokemon;
        selectedSlot = 0;
        speciesInputName = "";
    }

    /** Sends one field edit of the Pokémon being edited, to the entity, NPC, PC or party slot. */
    public static void sendEdit(String field, String value) {
        if (isEntityMode) {
            NetworkManager.sendToServer(new EditEntityPokemonC2SPacket(entityUUID, field, value));
        } else if (isNpcPokemonMode) {
            NetworkManager.sendToServer(new EditNpcPokemonC2SPacket(trainerUUID, npcSlot, field, value));
        } else if (storeType == 1) {
            NetworkManager.sendToServer(new EditPokemonC2SPacket(targetUUID, 1, pcBox, pcSlot, field, value));
        } else {
            NetworkManager.sendToServer(new EditPokemonC2SPacket(targetUUID, 0, 0, selectedSlot, field, value));
        }
    }
}
