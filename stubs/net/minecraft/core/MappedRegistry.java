// Stand-in for Minecraft's MappedRegistry: a map-backed registry, optionally with a default for unknown ids.
package net.minecraft.core;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;

public class MappedRegistry<T> implements Registry<T> {

    private final Map<ResourceLocation, T> byKey = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> keys = new HashMap<>();
    private final Supplier<T> defaultValue;

    /** defaultValue (may be null) is what get returns for an unknown id. */
    public MappedRegistry(Supplier<T> defaultValue) {
        this.defaultValue = defaultValue;
    }

    public void register(ResourceLocation name, T value) {
        if (byKey.containsKey(name)) throw new IllegalStateException("Duplicate registration " + name);
        byKey.put(name, value);
        keys.put(value, name);
    }

    @Override
    public T get(ResourceLocation name) {
        T value = byKey.get(name);
        return value != null || defaultValue == null ? value : defaultValue.get();
    }

    @Override
    public ResourceLocation getKey(T value) {
        return keys.get(value);
    }
}
