package syvinia.minecraft.plugin.cobblemoneditor.item;

import dev.architectury.registry.registries.DeferredRegister;
import dev.architectury.registry.registries.RegistrySupplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.Item;

import syvinia.minecraft.plugin.cobblemoneditor.CobblemonEditor;

/**
 * The five editor items. All behave the same; each stacks to one.
 */
public final class CobblemonEditorItems {

    private static final DeferredRegister<Item> ITEMS = DeferredRegister.create(CobblemonEditor.MOD_ID, Registries.ITEM);

    public static final RegistrySupplier<Item> SHANQUE = ITEMS.register("shanque", () -> new Item(new Item.Properties()));
    public static final RegistrySupplier<Item> EDIT = ITEMS.register("edit", () -> new Item(new Item.Properties()));
    public static final RegistrySupplier<Item> YUAZER = ITEMS.register("yuazer", () -> new Item(new Item.Properties()));
    public static final RegistrySupplier<Item> CHONG = ITEMS.register("chong", () -> new Item(new Item.Properties()));
    public static final RegistrySupplier<Item> LANGLE = ITEMS.register("langle", () -> new Item(new Item.Properties()));

    private CobblemonEditorItems() {
    }

    public static void register() {
        ITEMS.register();
    }
}
