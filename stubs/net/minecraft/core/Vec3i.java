// Stand-in for Minecraft's Vec3i: an integer x, y, z triple.
package net.minecraft.core;

public class Vec3i {

    private final int x;
    private final int y;
    private final int z;

    public Vec3i(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getZ() {
        return z;
    }
}
