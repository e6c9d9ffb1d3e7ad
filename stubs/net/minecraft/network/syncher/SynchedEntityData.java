// Stand-in for Minecraft's SynchedEntityData: an entity's synced values by accessor (server and client share the entity here).
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.Map;

public class SynchedEntityData {

    private final Map<EntityDataAccessor<?>, Object> values = new HashMap<>();

    /** Sets the starting value; get on an accessor never defined nor set gives null. */
    public <T> void define(EntityDataAccessor<T> accessor, T value) {
        values.put(accessor, value);
    }

    @SuppressWarnings("unchecked")
    public <T> T get(EntityDataAccessor<T> accessor) {
        return (T) values.get(accessor);
    }

    public <T> void set(EntityDataAccessor<T> accessor, T value) {
        values.put(accessor, value);
    }
}
