/*
 * Registers an operator-level command that builds one JSON snapshot of a player's storage and
 * sends it to the caller in a single OpenEditorS2CPacket. The snapshot holds the target's UUID and
 * name, six party entries, the nature and ball lists, and a pc object with the box count and every
 * box. Empty slots are written as JSON null, so the position of each array entry always equals its
 * slot number.
 */
package syvinia.minecraft.plugin.cobblemoneditor.command;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.storage.party.PlayerPartyStore;
import com.cobblemon.mod.common.api.storage.pc.PCBox;
import com.cobblemon.mod.common.api.storage.pc.PCStore;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.mojang.brigadier.CommandDispatcher;

import dev.architectury.networking.NetworkManager;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.server.level.ServerPlayer;

import syvinia.minecraft.plugin.cobblemoneditor.network.OpenEditorS2CPacket;
import syvinia.minecraft.plugin.cobblemoneditor.network.PokemonDataSerializer;

/**
 * /cobblemonedit [player]: opens the party/PC editor on yourself or on the given player.
 */
public final class CobblemonEditCommand {
    private CobblemonEditCommand() {
    }

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // Permission level 2 gates both forms. getPlayerOrException fails when the source is not a
        // player, such as the server console.
        dispatcher.register(Commands.literal("cobblemonedit")
                .requires(source -> source.hasPermission(2))
                .executes(ctx -> {
                    ServerPlayer operator = ctx.getSource().getPlayerOrException();
                    openEditor(operator, operator);
                    return 1;
                })
                .then(Commands.argument("player", EntityArgument.player())
                        .executes(ctx -> {
                            // The caller receives the packet while the named player's data is
                            // read; both may be the same player.
                            openEditor(ctx.getSource().getPlayerOrException(),
                                    EntityArgument.getPlayer(ctx, "player"));
                            return 1;
                        })));
    }

    /**
     * Sends the operator the target's party (6 slots, null when empty), the nature and ball
     * lists, and every PC box (30 slots each).
     */
    public static void openEditor(ServerPlayer operator, ServerPlayer target) {
        JsonObject root = new JsonObject();
        root.addProperty("targetUUID", target.getUUID().toString());
        root.addProperty("targetName", target.getGameProfile().getName());

        PlayerPartyStore party = Cobblemon.INSTANCE.getStorage().getParty(target);
        JsonArray partyArr = new JsonArray();
        // Exactly six entries are written, so entry i always belongs to party slot i.
        for (int i = 0; i < 6; i++) {
            partyArr.add(toJson(party.get(i)));
        }
        root.add("party", partyArr);
        root.add("natures", PokemonDataSerializer.serializeNatures());
        root.add("allBalls", PokemonDataSerializer.serializeBalls());

        PCStore pc = Cobblemon.INSTANCE.getStorage().getPC(target);
        JsonArray boxes = new JsonArray();
        // Every box the PC holds is sent. boxCount is taken from the array size, so it always
        // matches the number of boxes.
        for (PCBox box : pc.getBoxes()) {
            JsonArray slots = new JsonArray();
            // Each box is read as slots 0..29, giving a 30-entry array per box.
            for (int s = 0; s < 30; s++) {
                slots.add(toJson(box.get(s)));
            }
            boxes.add(slots);
        }
        JsonObject pcObj = new JsonObject();
        pcObj.addProperty("boxCount", boxes.size());
        pcObj.add("boxes", boxes);
        root.add("pc", pcObj);

        // The whole snapshot travels as one JSON string, so the packet grows with the number of
        // boxes.
        NetworkManager.sendToPlayer(operator, new OpenEditorS2CPacket(root.toString()));
    }

    /**
     * Empty slots become JsonNull rather than being skipped, which keeps later entries at their
     * slot positions.
     */
    private static JsonElement toJson(Pokemon pokemon) {
        return pokemon == null ? JsonNull.INSTANCE : PokemonDataSerializer.serializePokemon(pokemon);
    }
}
