// Stand-in for Minecraft's Mob: a living entity that is set up when spawned.
package net.minecraft.world.entity;

import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

public abstract class Mob extends LivingEntity {

    protected Mob(Level level) {
        super(level);
    }

    /** Called once before the mob is added to the level; returns the group data for the next mob. */
    public SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty,
                                        MobSpawnType spawnType, SpawnGroupData spawnGroupData) {
        return spawnGroupData;
    }
}
