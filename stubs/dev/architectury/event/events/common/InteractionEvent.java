// Stand-in for Architectury's InteractionEvent: right-click events, fired by the host.
package dev.architectury.event.events.common;

import dev.architectury.event.CompoundEventResult;
import dev.architectury.event.Event;
import dev.architectury.event.EventFactory;
import dev.architectury.event.EventResult;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public interface InteractionEvent {

    /** A player right-clicks a block face; an interrupting result stops the block's own use. */
    Event<RightClickBlock> RIGHT_CLICK_BLOCK = EventFactory.createEventResult();
    /** A player right-clicks with the item in a hand, not on a block. */
    Event<RightClickItem> RIGHT_CLICK_ITEM = EventFactory.createCompoundEventResult();

    interface RightClickBlock {
        EventResult click(Player player, InteractionHand hand, BlockPos pos, Direction face);
    }

    interface RightClickItem {
        CompoundEventResult<ItemStack> click(Player player, InteractionHand hand);
    }
}
