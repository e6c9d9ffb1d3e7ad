// Stand-in for Minecraft's Level: a world, on the server or the client side.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;

public abstract class Level {

    private final boolean isClientSide;
    private final RandomSource random = RandomSource.create();

    protected Level(boolean isClientSide) {
        this.isClientSide = isClientSide;
    }

    public boolean isClientSide() {
        return isClientSide;
    }

    public RandomSource getRandom() {
        return random;
    }

    /** Mobs may spawn below |30000000| horizontally and within -20000000..19999999 vertically. */
    public static boolean isInSpawnableBounds(BlockPos pos) {
        return pos.getY() >= -20_000_000 && pos.getY() < 20_000_000
                && pos.getX() >= -30_000_000 && pos.getX() < 30_000_000
                && pos.getZ() >= -30_000_000 && pos.getZ() < 30_000_000;
    }
}
