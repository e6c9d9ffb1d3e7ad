/*
 * Receives server-to-client packets for the Pokémon, PC, entity and trainer editors, writes their
 * JSON payloads into the static fields of EditorState, and opens or rebuilds the matching screen.
 * Every handler defers its work through context.queue, so parsing, state writes and setScreen
 * calls run on the game thread rather than the network thread. Open handlers first reset
 * EditorState or switch it into a mode, then open a screen. Sync handlers store the server's
 * answer and replace the open screen with a new instance of the same class so that it shows the
 * new values. refreshEditorScreen holds the shared rebuild step.
 */
package syvinia.minecraft.plugin.cobblemoneditor.client;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import dev.architectury.networking.NetworkManager;

import java.util.ArrayList;
import java.util.UUID;

import net.minecraft.client.Minecraft;

import syvinia.minecraft.plugin.cobblemoneditor.editor.PokemonEditorData;
import syvinia.minecraft.plugin.cobblemoneditor.editor.TrainerEditorData;
import syvinia.minecraft.plugin.cobblemoneditor.network.OpenEditorS2CPacket;
import syvinia.minecraft.plugin.cobblemoneditor.network.OpenEntityEditorS2CPacket;
import syvinia.minecraft.plugin.cobblemoneditor.network.OpenNpcPokemonEditorS2CPacket;
import syvinia.minecraft.plugin.cobblemoneditor.network.OpenPcEditS2CPacket;
import syvinia.minecraft.plugin.cobblemoneditor.network.OpenSummonChoiceS2CPacket;
import syvinia.minecraft.plugin.cobblemoneditor.network.OpenTrainerEditorS2CPacket;
import syvinia.minecraft.plugin.cobblemoneditor.network.SyncEntityPokemonS2CPacket;
import syvinia.minecraft.plugin.cobblemoneditor.network.SyncPokemonS2CPacket;

public class EditorClientHandler {

    /**
     * Starts a party editing session. clear() runs first so that nothing from an earlier target,
     * mode or trainer survives, and so that the assignments below are not undone afterwards. The
     * party loop reads exactly six entries, so the "party" array must hold at least six elements,
     * with JSON null for each empty slot; a shorter array makes get(i) throw.
     */
    public static void handleOpenEditor(OpenEditorS2CPacket packet, NetworkManager.PacketContext context) {
        context.queue(() -> {
            JsonObject root = JsonParser.parseString(packet.json()).getAsJsonObject();
            EditorState.clear();
            EditorState.isEntityMode = false;
            EditorState.targetUUID = UUID.fromString(root.get("targetUUID").getAsString());
            EditorState.targetName = root.get("targetName").getAsString();

            JsonArray partyArr = root.getAsJsonArray("party");
            for (int i = 0; i < 6; i++) {
                JsonElement elem = partyArr.get(i);
                if (elem.isJsonNull()) {
                    EditorState.party[i] = null;
                } else {
                    EditorState.party[i] = PokemonEditorData.fromJson(elem.getAsJsonObject());
                }
            }

            JsonArray naturesArr = root.getAsJsonArray("natures");
            EditorState.allNatures = new ArrayList<>();
            for (JsonElement e : naturesArr) {
                EditorState.allNatures.add(PokemonEditorData.NatureInfo.fromJson(e.getAsJsonObject()));
            }

            JsonArray ballsArr = root.getAsJsonArray("allBalls");
            EditorState.allBalls = new ArrayList<>();
            for (JsonElement e : ballsArr) {
                EditorState.allBalls.add(PokemonEditorData.BallInfo.fromJson(e.getAsJsonObject()));
            }

            // PC 数据
            EditorState.pcBoxes = new ArrayList<>();
            // The PC fields are reset before the check so that a payload whose "pc" member is
            // missing or JSON null leaves no boxes from an earlier session.
            EditorState.pcBoxCount = 0;
            if (root.has("pc") && !root.get("pc").isJsonNull()) {
                JsonObject pcObj = root.getAsJsonObject("pc");
                // boxCount is stored as sent and is not compared with the number of box arrays
                // read below.
                EditorState.pcBoxCount = pcObj.get("boxCount").getAsInt();
                JsonArray boxesArr = pcObj.getAsJsonArray("boxes");
                for (JsonElement boxEl : boxesArr) {
                    JsonArray slots = boxEl.getAsJsonArray();
                    // Each box is a fixed 30-slot array. JSON slots past 30 are ignored, and
                    // missing slots stay null. For example, a box with 12 slot entries leaves
                    // indices 12 to 29 empty.
                    PokemonListEntry[] box = new PokemonListEntry[30];
                    for (int s = 0; s < 30 && s < slots.size(); s++) {
                        JsonElement se = slots.get(s);
                        box[s] = se.isJsonNull() ? null : PokemonListEntry.fromJson(se.getAsJsonObject());
                    }
                    EditorState.pcBoxes.add(box);
                }
            }

            // The session always opens on the party view with box 0 selected.
            EditorState.isPcView = false;
            EditorState.selectedBox = 0;
            Minecraft.getInstance().setScreen(new PartySelectScreen());
        });
    }

    /**
     * Applies the server's answer for one Pokémon. A storeType of 1 addresses PC slot
     * boxIndex/slotIndex, and any other value addresses party slot slotIndex.
     */
    public static void handleSyncPokemon(SyncPokemonS2CPacket packet, NetworkManager.PacketContext context) {
        context.queue(() -> {
            JsonObject obj = JsonParser.parseString(packet.pokemonJson()).getAsJsonObject();
            PokemonEditorData data = PokemonEditorData.fromJson(obj);

            if (packet.storeType() == 1) {
                // PC 同步
                int box = packet.boxIndex();
                int slot = packet.slotIndex();
                // A box or slot outside what was loaded is skipped for the list update. Such a
                // sync changes pcBoxes not at all, but can still match the PC target checked
                // below.
                if (box >= 0 && box < EditorState.pcBoxes.size()) {
                    PokemonListEntry[] arr = EditorState.pcBoxes.get(box);
                    if (slot >= 0 && slot < arr.length) {
                        arr[slot] = PokemonListEntry.fromEditorData(data);
                    }
                }
                // 如果当前正在编辑这个 PC 宝可梦，更新 party[0]
                if (EditorState.storeType == 1 && EditorState.pcBox == box && EditorState.pcSlot == slot) {
                    EditorState.party[0] = data;
                    EditorState.speciesInputName = "";
                    refreshEditorScreen();
                } else if (Minecraft.getInstance().screen instanceof PartySelectScreen) {
                    // The box list is rebuilt so that the new entry appears in it.
                    Minecraft.getInstance().setScreen(new PartySelectScreen());
                }
                return;
            }

            // 队伍同步
            boolean wasEmpty = EditorState.party[packet.slotIndex()] == null;
            // wasEmpty has to be read before this write, because afterwards the slot is no longer
            // null. slotIndex is used unchecked and must be a valid party index.
            EditorState.party[packet.slotIndex()] = data;
            EditorState.speciesInputName = "";
            Minecraft mc = Minecraft.getInstance();
            // An open editor screen is rebuilt first and takes priority. On the party list, a slot
            // that was empty before the sync goes straight into the info editor for that slot,
            // with the party store type set. A slot that was already filled only rebuilds the
            // list.
            if (refreshEditorScreen()) {
                // done
            } else if (mc.screen instanceof PartySelectScreen && wasEmpty) {
                // selectedSlot and storeType are set before InfoEditorScreen is constructed, so
                // that the new screen sees the newly filled slot.
                EditorState.selectedSlot = packet.slotIndex();
                EditorState.storeType = 0;
                EditorState.speciesInputName = "";
                mc.setScreen(new InfoEditorScreen());
            } else if (mc.screen instanceof PartySelectScreen) {
                // The list shows the answer to an edit made before it opened.
                mc.setScreen(new PartySelectScreen());
            }
        });
    }

    /**
     * Swaps the current screen for a new instance of the same class, covering the stats, info,
     * nature, ability, species and move screens. Returns false and leaves the screen alone for any
     * other screen, including none. Only the stats and info editors have their static suppressSave
     * flag raised before the swap.
     */
    private static boolean refreshEditorScreen() {
        Minecraft mc = Minecraft.getInstance();
        if (mc.screen instanceof StatsEditorScreen) {
            StatsEditorScreen.suppressSave = true;
            mc.setScreen(new StatsEditorScreen());
        } else if (mc.screen instanceof InfoEditorScreen) {
            InfoEditorScreen.suppressSave = true;
            mc.setScreen(new InfoEditorScreen());
        } else if (mc.screen instanceof NatureSelectScreen) {
            mc.setScreen(new NatureSelectScreen());
        } else if (mc.screen instanceof AbilitySelectScreen) {
            mc.setScreen(new AbilitySelectScreen());
        } else if (mc.screen instanceof SpeciesSelectScreen) {
            mc.setScreen(new SpeciesSelectScreen());
        } else if (mc.screen instanceof MoveSelectScreen) {
            mc.setScreen(new MoveSelectScreen());
        } else {
            return false;
        }
        return true;
    }

    /**
     * Enters PC edit mode for one box slot through beginPcEdit. EditorState is filled before the
     * info editor is created.
     */
    public static void handleOpenPcEdit(OpenPcEditS2CPacket packet, NetworkManager.PacketContext context) {
        context.queue(() -> {
            JsonObject obj = JsonParser.parseString(packet.pokemonJson()).getAsJsonObject();
            PokemonEditorData data = PokemonEditorData.fromJson(obj);
            EditorState.beginPcEdit(packet.boxIndex(), packet.slotIndex(), data);
            Minecraft.getInstance().setScreen(new InfoEditorScreen());
        });
    }

    /**
     * Opens the info editor for a Pokémon entity in the world. It reads the entity UUID, the wild
     * and player-owned flags and the Pokémon, then reloads the nature and ball lists. It does not
     * call clear() itself before enterEntityMode.
     */
    public static void handleOpenEntityEditor(OpenEntityEditorS2CPacket packet, NetworkManager.PacketContext context) {
        context.queue(() -> {
            JsonObject root = JsonParser.parseString(packet.pokemonJson()).getAsJsonObject();
            UUID entityUUID = UUID.fromString(root.get("entityUUID").getAsString());
            boolean isWild = root.get("isWild").getAsBoolean();
            boolean isPlayerOwned = root.get("isPlayerOwned").getAsBoolean();

            JsonObject pokemonObj = root.getAsJsonObject("pokemon");
            PokemonEditorData pokemon = PokemonEditorData.fromJson(pokemonObj);

            // Natures
            JsonArray naturesArr = root.getAsJsonArray("natures");
            EditorState.allNatures = new ArrayList<>();
            for (JsonElement e : naturesArr) {
                EditorState.allNatures.add(PokemonEditorData.NatureInfo.fromJson(e.getAsJsonObject()));
            }

            // Balls
            JsonArray ballsArr = root.getAsJsonArray("allBalls");
            EditorState.allBalls = new ArrayList<>();
            for (JsonElement e : ballsArr) {
                EditorState.allBalls.add(PokemonEditorData.BallInfo.fromJson(e.getAsJsonObject()));
            }

            // Enter entity mode and open info editor
            EditorState.enterEntityMode(entityUUID, pokemon, isWild, isPlayerOwned);
            Minecraft.getInstance().setScreen(new InfoEditorScreen());
        });
    }

    /**
     * Passes the three coordinates straight to the summon choice screen and leaves EditorState
     * unchanged.
     */
    public static void handleOpenSummonChoice(OpenSummonChoiceS2CPacket packet, NetworkManager.PacketContext context) {
        context.queue(() -> Minecraft.getInstance().setScreen(new SummonChoiceScreen(packet.x(), packet.y(), packet.z())));
    }

    /**
     * One packet type both opens the trainer editor and answers edits. sameTrainer calls equals on
     * the packet UUID, so it is false when EditorState.trainerUUID is null.
     */
    public static void handleOpenTrainerEditor(OpenTrainerEditorS2CPacket packet, NetworkManager.PacketContext context) {
        context.queue(() -> {
            JsonObject root = JsonParser.parseString(packet.trainerJson()).getAsJsonObject();
            TrainerEditorData data = TrainerEditorData.fromJson(root);
            Minecraft mc = Minecraft.getInstance();
            boolean sameTrainer = packet.entityUUID().equals(EditorState.trainerUUID);
            // An answer for the same trainer with an empty class list keeps allClasses from the
            // data already held. A resend without classes therefore does not empty the list.
            if (sameTrainer && data.allClasses.isEmpty() && EditorState.trainerData != null) {
                data.allClasses = EditorState.trainerData.allClasses;
            }

            // For the same trainer, an open editor screen is rebuilt with suppressSave raised, and
            // an open config screen is rebuilt on its current page.
            if (sameTrainer && mc.screen instanceof TrainerEditorScreen) {
                EditorState.trainerData = data;
                TrainerEditorScreen.suppressSave = true;
                mc.setScreen(new TrainerEditorScreen());
                return;
            }

            // An open config screen is rebuilt from the answer, so it never edits a stale copy.
            if (sameTrainer && mc.screen instanceof TrainerConfigScreen config) {
                EditorState.trainerData = data;
                mc.setScreen(new TrainerConfigScreen(config.page));
                return;
            }

            // The class selection screen stays open and only the data behind it is replaced.
            if (sameTrainer && mc.screen instanceof NpcClassSelectScreen) {
                EditorState.trainerData = data;
                return;
            }

            // Without openScreen, the data is kept only for the trainer already being edited. An
            // answer for any other trainer is dropped.
            if (!packet.openScreen()) {
                if (sameTrainer) EditorState.trainerData = data;
                return;
            }

            // A new trainer session clears all state, then records the UUID so that later answers
            // match sameTrainer.
            EditorState.clear();
            EditorState.trainerUUID = packet.entityUUID();
            EditorState.trainerData = data;
            mc.setScreen(new TrainerEditorScreen());
        });
    }

    /**
     * Edits the Pokémon in one slot of an NPC trainer's team. If NPC Pokémon mode is already on
     * for the same NPC UUID and slot, the packet is handled as a sync. In that case it replaces
     * party[0], rebuilds any open editor and skips the nature and ball lists. Otherwise it loads
     * those lists and enters NPC Pokémon mode.
     */
    public static void handleOpenNpcPokemonEditor(OpenNpcPokemonEditorS2CPacket packet, NetworkManager.PacketContext context) {
        context.queue(() -> {
            JsonObject root = JsonParser.parseString(packet.pokemonJson()).getAsJsonObject();
            JsonObject pokemonObj = root.getAsJsonObject("pokemon");
            PokemonEditorData pokemon = PokemonEditorData.fromJson(pokemonObj);
            Minecraft mc = Minecraft.getInstance();
            boolean sameTarget = EditorState.isNpcPokemonMode
                    && packet.npcUUID().equals(EditorState.trainerUUID)
                    && packet.slot() == EditorState.npcSlot;
            if (sameTarget) {
                EditorState.party[0] = pokemon;
                EditorState.speciesInputName = "";
                // The result is ignored. When no editor screen is open, the data is stored without
                // opening one.
                refreshEditorScreen();
                return;
            }

            JsonArray naturesArr = root.getAsJsonArray("natures");
            EditorState.allNatures = new ArrayList<>();
            for (JsonElement e : naturesArr) {
                EditorState.allNatures.add(PokemonEditorData.NatureInfo.fromJson(e.getAsJsonObject()));
            }
            JsonArray ballsArr = root.getAsJsonArray("allBalls");
            EditorState.allBalls = new ArrayList<>();
            for (JsonElement e : ballsArr) {
                EditorState.allBalls.add(PokemonEditorData.BallInfo.fromJson(e.getAsJsonObject()));
            }

            EditorState.enterNpcPokemonMode(packet.npcUUID(), packet.slot(), pokemon);
            mc.setScreen(new InfoEditorScreen());
        });
    }

    /**
     * Applies an update to the entity being edited. Packets are dropped before parsing unless
     * entity mode is on and the UUID matches. entityPokemon and party[0] receive the same object.
     * The screen switch below repeats the six cases of refreshEditorScreen.
     */
    public static void handleSyncEntityPokemon(SyncEntityPokemonS2CPacket packet, NetworkManager.PacketContext context) {
        context.queue(() -> {
            if (!EditorState.isEntityMode) return;
            if (!packet.entityUUID().equals(EditorState.entityUUID)) return;

            JsonObject root = JsonParser.parseString(packet.pokemonJson()).getAsJsonObject();
            JsonObject pokemonObj = root.getAsJsonObject("pokemon");
            PokemonEditorData pokemon = PokemonEditorData.fromJson(pokemonObj);

            EditorState.entityPokemon = pokemon;
            EditorState.party[0] = pokemon;
            EditorState.speciesInputName = "";
            Minecraft mc = Minecraft.getInstance();
            if (mc.screen instanceof StatsEditorScreen) {
                StatsEditorScreen.suppressSave = true;
                mc.setScreen(new StatsEditorScreen());
            } else if (mc.screen instanceof InfoEditorScreen) {
                InfoEditorScreen.suppressSave = true;
                mc.setScreen(new InfoEditorScreen());
            } else if (mc.screen instanceof NatureSelectScreen) {
                mc.setScreen(new NatureSelectScreen());
            } else if (mc.screen instanceof AbilitySelectScreen) {
                mc.setScreen(new AbilitySelectScreen());
            } else if (mc.screen instanceof SpeciesSelectScreen) {
                mc.setScreen(new SpeciesSelectScreen());
            } else if (mc.screen instanceof MoveSelectScreen) {
                mc.setScreen(new MoveSelectScreen());
            }
        });
    }
}
