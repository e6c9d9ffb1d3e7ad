// Stand-in for Minecraft's ServerLevel: the server's world, holding its entities by UUID.
package net.minecraft.server.level;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

public class ServerLevel extends Level implements ServerLevelAccessor {

    private final Map<UUID, Entity> entities = new LinkedHashMap<>();

    public ServerLevel() {
        super(false);
    }

    /** Adds the entity unless one with its UUID is already here. */
    public boolean addFreshEntity(Entity entity) {
        dropRemoved();
        if (entities.containsKey(entity.getUUID())) return false;
        entity.setLevel(this);
        entities.put(entity.getUUID(), entity);
        return true;
    }

    public Entity getEntity(UUID uuid) {
        dropRemoved();
        return entities.get(uuid);
    }

    public Iterable<Entity> getAllEntities() {
        dropRemoved();
        return List.copyOf(entities.values());
    }

    /**
     * Always a new default value here, while Minecraft works it out from the world difficulty, the
     * day time and how long the chunk has been inhabited.
     */
    public DifficultyInstance getCurrentDifficultyAt(BlockPos pos) {
        return new DifficultyInstance();
    }

    private void dropRemoved() {
        entities.values().removeIf(Entity::isRemoved);
    }
}
