// Stand-in for Minecraft's Registry: id <-> value lookup.
package net.minecraft.core;

import net.minecraft.resources.ResourceLocation;

public interface Registry<T> {

    T get(ResourceLocation name);

    ResourceLocation getKey(T value);

    /**
     * Works only on a MappedRegistry, unlike Minecraft's writable registries.
     */
    static <V, T extends V> T register(Registry<V> registry, ResourceLocation name, T value) {
        ((MappedRegistry<V>) registry).register(name, value);
        return value;
    }
}
