// Stand-in for Minecraft's EntityHitResult: the entity a player's attack or look hit.
package net.minecraft.world.phys;

import net.minecraft.world.entity.Entity;

public class EntityHitResult {

    public EntityHitResult(Entity entity) {
    }
}
