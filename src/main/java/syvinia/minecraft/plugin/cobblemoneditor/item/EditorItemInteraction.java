/*
 * Turns attacks and right-clicks made with any of five editor items into packets that open editor
 * screens on the operator's client. Each handler in register runs only on the server, for a
 * ServerPlayer holding an editor item with permission level 2, and otherwise passes so normal
 * handling goes on. Attacks choose an editor by target type (Pokémon entity, NPC or player). Shift
 * right-clicks on a block or in the air send a summon-choice packet with a spawn position, and a
 * plain air right-click opens the operator's own editor. The public helpers serialize the entity
 * to JSON and send it together with the entity's UUID.
 */
package syvinia.minecraft.plugin.cobblemoneditor.item;

import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.entity.npc.NPCEntity;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;

import dev.architectury.event.CompoundEventResult;
import dev.architectury.event.EventResult;
import dev.architectury.event.events.common.InteractionEvent;
import dev.architectury.event.events.common.PlayerEvent;
import dev.architectury.networking.NetworkManager;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import syvinia.minecraft.plugin.cobblemoneditor.command.CobblemonEditCommand;
import syvinia.minecraft.plugin.cobblemoneditor.network.OpenEntityEditorS2CPacket;
import syvinia.minecraft.plugin.cobblemoneditor.network.OpenSummonChoiceS2CPacket;
import syvinia.minecraft.plugin.cobblemoneditor.network.OpenTrainerEditorS2CPacket;
import syvinia.minecraft.plugin.cobblemoneditor.network.PokemonDataSerializer;
import syvinia.minecraft.plugin.cobblemoneditor.network.TrainerDataSerializer;

/**
 * Editor item interaction handler for Cobblemon Editor mod.
 * 
 * Handles:
 * - Shift+right-click on block: open summon choice GUI
 * - Shift+right-click in air: open summon choice GUI
 * - Right-click in air: open self editor
 * - Attacking a Pokémon entity: open entity Pokémon editor
 * - Attacking an NPC entity: open trainer editor
 * - Attacking a player: open player editor
 */
public final class EditorItemInteraction {
    /**
     * Only static members are used, so the constructor is private and never called.
     */
    private EditorItemInteraction() {
    }

    /**
     * Register item interaction events.
     */
    public static void register() {
        // Attacking an entity with the editor item opens its editor
        PlayerEvent.ATTACK_ENTITY.register((player, level, target, hand, result) -> {
            // Every guard returns pass, so attacks that don't match still reach vanilla and other
            // handlers; the client side is skipped because editors are opened by packets sent from
            // the server.
            if (level.isClientSide()) return EventResult.pass();
            if (!(player instanceof ServerPlayer operator)) return EventResult.pass();
            if (hand != InteractionHand.MAIN_HAND) return EventResult.pass();
            ItemStack heldItem = operator.getMainHandItem();
            if (!isEditorItem(heldItem.getItem())) return EventResult.pass();
            // Players below permission level 2 get an ordinary attack even while holding an editor
            // item.
            if (!operator.hasPermissions(2)) return EventResult.pass();

            if (target instanceof PokemonEntity pokemonEntity) {
                Pokemon pokemon = pokemonEntity.getPokemon();
                // A Pokémon entity with no Pokemon attached falls through the checks below,
                // matches none of them and ends in pass.
                if (pokemon != null) {
                    openEntityEditor(operator, pokemonEntity);
                    // interruptFalse ends the event and cancels the attack, so hitting a target to
                    // edit it deals no damage.
                    return EventResult.interruptFalse();
                }
            }

            if (target instanceof NPCEntity npcEntity) {
                openTrainerEditor(operator, npcEntity);
                return EventResult.interruptFalse();
            }

            // Hitting another player opens that player's editor through the same code the edit
            // command uses.
            if (target instanceof ServerPlayer targetPlayer) {
                CobblemonEditCommand.openEditor(operator, targetPlayer);
                return EventResult.interruptFalse();
            }

            return EventResult.pass();
        });

        // Right-click with item on block - shift+right-click
        InteractionEvent.RIGHT_CLICK_BLOCK.register((player, hand, pos, face) -> {
            if (player.level().isClientSide()) return EventResult.pass();
            if (!(player instanceof ServerPlayer operator)) return EventResult.pass();
            if (hand != InteractionHand.MAIN_HAND) return EventResult.pass();
            // Without shift the block click passes, so the editor item does not block normal block
            // use.
            if (!operator.isShiftKeyDown()) return EventResult.pass();
            ItemStack heldItem = operator.getMainHandItem();
            if (!isEditorItem(heldItem.getItem())) return EventResult.pass();
            if (!operator.hasPermissions(2)) return EventResult.pass();

            // Shift+right-click → open summon choice GUI
            Vec3 spawnPos = Vec3.atBottomCenterOf(pos.relative(face));
            // The spawn point is the bottom centre of the block next to the clicked face; clicking
            // the top face of the block at (10, 64, -3) gives (10.5, 65.0, -2.5).
            openSummonChoice(operator, spawnPos);
            // Returning interruptTrue ends handling of the click as a success, so later handlers
            // do not act on it.
            return EventResult.interruptTrue();
        });

        // Right-click item in air: shift → summon choice GUI, otherwise self-editor
        InteractionEvent.RIGHT_CLICK_ITEM.register((player, hand) -> {
            if (player.level().isClientSide()) return CompoundEventResult.pass();
            if (!(player instanceof ServerPlayer operator)) return CompoundEventResult.pass();

            // Unlike the attack and block handlers, this one checks whichever hand was used, so an
            // editor item in the off hand also works here.
            ItemStack heldItem = operator.getItemInHand(hand);
            if (!isEditorItem(heldItem.getItem())) return CompoundEventResult.pass();
            if (!operator.hasPermissions(2)) return CompoundEventResult.pass();

            if (operator.isShiftKeyDown()) {
                // Shift+right-click in air → open summon choice GUI at look position
                Vec3 spawnPos = operator.getEyePosition().add(operator.getLookAngle().scale(3.0));
                // The point lies three blocks along the look direction from the eyes and is not
                // snapped to a block; eyes at (0, 65.62, 0) looking straight along +Z give (0,
                // 65.62, 3).
                openSummonChoice(operator, spawnPos);
                // The held stack is returned as it is; the item is not used up.
                return CompoundEventResult.interruptTrue(heldItem);
            } else {
                // Normal right-click in air → open self-editor
                CobblemonEditCommand.openEditor(operator, operator);
                return CompoundEventResult.interruptTrue(heldItem);
            }
        });
    }

    private static void openSummonChoice(ServerPlayer operator, Vec3 pos) {
        // Only the coordinates are sent; nothing is spawned at this point.
        NetworkManager.sendToPlayer(operator, new OpenSummonChoiceS2CPacket(pos.x, pos.y, pos.z));
    }

    // ── Editor opening ───────────────────────────────────────────────────────

    public static void openTrainerEditor(ServerPlayer operator, NPCEntity npcEntity) {
        String json = TrainerDataSerializer.serializeTrainerData(npcEntity);
        // The NPC's UUID goes with its serialized data so that later edit packets can find the
        // same NPC again.
        NetworkManager.sendToPlayer(operator, new OpenTrainerEditorS2CPacket(npcEntity.getUUID(), json, true));
    }

    /**
     * Spawn a random Pokémon at the given position and open editor for it.
     */
    public static void spawnRandomPokemonAndEdit(ServerPlayer operator, Vec3 pos) {
        var serverLevel = operator.serverLevel();
        var blockPos = BlockPos.containing(pos);

        // A position outside the world's spawnable bounds returns silently, with no entity and no
        // packet.
        if (!Level.isInSpawnableBounds(blockPos)) return;

        // The property string "random" is parsed to build a randomly chosen Pokémon, which is then
        // turned into an entity for this level.
        PokemonProperties props = PokemonProperties.Companion.parse("random");
        PokemonEntity pokemonEntity = props.createEntity(serverLevel);
        // Adding 180 degrees to the operator's yaw makes the new Pokémon face back towards the
        // operator.
        pokemonEntity.moveTo(pos.x, pos.y, pos.z, operator.getYRot() + 180.0F, 0.0F);
        // The spawn direction is set to a random angle from 0 up to 360 degrees.
        pokemonEntity.getEntityData().set(
                PokemonEntity.getSPAWN_DIRECTION(),
                pokemonEntity.getRandom().nextFloat() * 360.0F);
        // finalizeSpawn runs with COMMAND as the spawn type before the entity is added to the
        // world.
        pokemonEntity.finalizeSpawn(serverLevel, serverLevel.getCurrentDifficultyAt(blockPos),
                MobSpawnType.COMMAND, null);

        // The editor opens only if the level accepted the entity; if it was refused, the operator
        // is sent nothing.
        if (serverLevel.addFreshEntity(pokemonEntity)) {
            openEntityEditor(operator, pokemonEntity);
        }
    }

    public static void openEntityEditor(ServerPlayer operator, PokemonEntity pokemonEntity) {
        Pokemon pokemon = pokemonEntity.getPokemon();
        // An entity with no Pokemon is ignored without a reply.
        if (pokemon == null) return;
        String json = PokemonDataSerializer.serializeEntityPokemonData(pokemon, pokemonEntity.getUUID());
        NetworkManager.sendToPlayer(operator, new OpenEntityEditorS2CPacket(pokemonEntity.getUUID(), json));
    }

    private static boolean isEditorItem(Item item) {
        // Compares by identity against the five registered item instances; any other item,
        // including air, gives false.
        return item == CobblemonEditorItems.SHANQUE.get()
                || item == CobblemonEditorItems.EDIT.get()
                || item == CobblemonEditorItems.YUAZER.get()
                || item == CobblemonEditorItems.CHONG.get()
                || item == CobblemonEditorItems.LANGLE.get();
    }
}
