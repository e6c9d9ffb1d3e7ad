// Stand-in for Architectury's DeferredRegister: collects a mod's entries and puts them in the registry when register() is called.
package dev.architectury.registry.registries;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class DeferredRegister<T> {

    private final String modId;
    private final ResourceKey<Registry<T>> key;
    private final List<Entry<? extends T>> entries = new ArrayList<>();

    private DeferredRegister(String modId, ResourceKey<Registry<T>> key) {
        this.modId = modId;
        this.key = key;
    }

    public static <T> DeferredRegister<T> create(String modId, ResourceKey<Registry<T>> key) {
        return new DeferredRegister<>(modId, key);
    }

    public <R extends T> RegistrySupplier<R> register(String id, Supplier<? extends R> supplier) {
        Entry<R> entry = new Entry<>(ResourceLocation.fromNamespaceAndPath(modId, id), supplier);
        entries.add(entry);
        return entry;
    }

    /** Creates every entry's value and registers it under modId:id. */
    @SuppressWarnings("unchecked")
    public void register() {
        // Values are created and put into the built-in registry at once when this is called, where
        // Architectury on NeoForge hands them to the platform's registration event.
        Registry<T> registry = (Registry<T>) BuiltInRegistries.REGISTRY.get(key.location());
        for (Entry<? extends T> entry : entries) Registry.register(registry, entry.getId(), entry.create());
    }

    private static final class Entry<R> implements RegistrySupplier<R> {

        private final ResourceLocation id;
        private final Supplier<? extends R> supplier;
        private R value;

        Entry(ResourceLocation id, Supplier<? extends R> supplier) {
            this.id = id;
            this.supplier = supplier;
        }

        R create() {
            value = supplier.get();
            return value;
        }

        @Override
        public ResourceLocation getId() {
            return id;
        }

        @Override
        public R get() {
            if (value == null) throw new IllegalStateException("Not registered yet: " + id);
            return value;
        }
    }
}
