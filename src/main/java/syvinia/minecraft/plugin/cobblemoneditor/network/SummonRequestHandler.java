package syvinia.minecraft.plugin.cobblemoneditor.network;

import com.cobblemon.mod.common.api.npc.NPCClass;
import com.cobblemon.mod.common.api.npc.NPCClasses;
import com.cobblemon.mod.common.entity.npc.NPCEntity;

import dev.architectury.networking.NetworkManager;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import syvinia.minecraft.plugin.cobblemoneditor.item.EditorItemInteraction;

/**
 * Summons a random Pokémon or a trainer of a random NPC class at the chosen spot and opens its
 * editor. Any other kind does nothing.
 */
public class SummonRequestHandler {

    public static void handle(SummonRequestC2SPacket packet, NetworkManager.PacketContext context) {
        context.queue(() -> {
            ServerPlayer operator = (ServerPlayer) context.getPlayer();
            // Below permission level 2 the packet is dropped with no reply.
            if (!operator.hasPermissions(2)) return;
            Vec3 pos = new Vec3(packet.x(), packet.y(), packet.z());
            switch (packet.kind()) {
                case "pokemon" -> EditorItemInteraction.spawnRandomPokemonAndEdit(operator, pos);
                case "trainer" -> spawnRandomTrainerAndEdit(operator, pos);
                default -> {}
            }
        });
    }

    /**
     * Spawns an NPC of a random class facing the operator, then opens the trainer editor on it.
     */
    private static void spawnRandomTrainerAndEdit(ServerPlayer operator, Vec3 pos) {
        ServerLevel serverLevel = operator.serverLevel();
        if (!Level.isInSpawnableBounds(BlockPos.containing(pos))) return;
        NPCClass npcClass = NPCClasses.random();
        // Without any registered class there is nothing to spawn.
        if (npcClass == null) return;

        NPCEntity npc = new NPCEntity(serverLevel);
        npc.setNpc(npcClass);
        // Adding 180 to the yaw turns the NPC to face the operator.
        npc.moveTo(pos.x, pos.y, pos.z, operator.getYRot() + 180.0F, 0.0F);
        if (serverLevel.addFreshEntity(npc)) {
            EditorItemInteraction.openTrainerEditor(operator, npc);
        }
    }
}
