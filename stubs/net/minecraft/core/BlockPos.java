// Stand-in for Minecraft's BlockPos: a block's integer position.
package net.minecraft.core;

public class BlockPos extends Vec3i {

    public BlockPos(int x, int y, int z) {
        super(x, y, z);
    }

    /** The block that holds the point (coordinates rounded down). */
    public static BlockPos containing(Position pos) {
        return new BlockPos((int) Math.floor(pos.x()), (int) Math.floor(pos.y()), (int) Math.floor(pos.z()));
    }

    public BlockPos relative(Direction direction) {
        return new BlockPos(getX() + direction.getStepX(), getY() + direction.getStepY(), getZ() + direction.getStepZ());
    }
}
