// Stand-in for Minecraft's ServerLevelAccessor: access to the server level a mob spawns in.
package net.minecraft.world.level;

public interface ServerLevelAccessor {
}
