// Stand-in for Architectury's PlayerEvent: player events (attacking an entity), fired by the host.
package dev.architectury.event.events.common;

import dev.architectury.event.Event;
import dev.architectury.event.EventFactory;
import dev.architectury.event.EventResult;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;

public interface PlayerEvent {

    /** A player attacks an entity; a result that interrupts with false cancels the attack. */
    Event<AttackEntity> ATTACK_ENTITY = EventFactory.createEventResult();

    interface AttackEntity {
        EventResult attack(Player player, Level level, Entity target, InteractionHand hand, EntityHitResult result);
    }
}
