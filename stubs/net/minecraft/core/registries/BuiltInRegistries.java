// Stand-in for Minecraft's BuiltInRegistries: the item registry (unknown ids give air) and the registry of registries.
package net.minecraft.core.registries;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

public final class BuiltInRegistries {

    public static final Registry<Item> ITEM = new MappedRegistry<>(() -> Items.AIR);
    public static final Registry<Registry<?>> REGISTRY = new MappedRegistry<>(null);

    static {
        Registry.register(REGISTRY, Registries.ITEM.location(), ITEM);
    }
}
