// Stand-in for Minecraft's Level: a world, on the server or the client side.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;

public abstract class Level {

    private final boolean isClientSide;

    protected Level(boolean isClientSide) {
        this.isClientSide = isClientSide;
    }

    public boolean isClientSide() {
        return isClientSide;
    }

    /** Mobs may spawn below |30000000| horizontally and within -20000000..19999999 vertically. */
    public static boolean isInSpawnableBounds(BlockPos pos) {
        return pos.getY() >= -20_000_000 && pos.getY() < 20_000_000
                && pos.getX() >= -30_000_000 && pos.getX() < 30_000_000
                && pos.getZ() >= -30_000_000 && pos.getZ() < 30_000_000;
    }
}
