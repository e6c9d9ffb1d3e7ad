/*
 * Checks the five editor items through a Ui helper bound to a temporary world. Each item must be
 * givable, have a translated name and an item model resource, cancel the operator's attack on a
 * spawned Pokémon and open InfoEditorScreen. The second test checks that a plain stick, and an
 * editor item held at permission level 1, leave attack and use as normal and open no screen.
 */
package syvinia.minecraft.plugin.cobblemoneditor;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

/** The five editor items. */
class EditorItemTest {
    /**
     * JUnit gives each test a fresh temporary folder as its world, so state never carries between
     * tests.
     */
    @TempDir
    Path world;

    @Test
    void eachEditorItemIsGivenNamedAndCancelsAnOperatorsAttack() throws Exception {
        Ui ui = new Ui(world);
        ui.run("spawn pokemon pikachu");
        String mon = ui.entity("Pikachu");
        for (String item : new String[] {"shanque", "edit", "yuazer", "chong", "langle"}) {
            assertEquals("holding cobblemoneditor:" + item, ui.run("give cobblemoneditor:" + item));
            String name = net.minecraft.network.chat.Component.translatable("item.cobblemoneditor." + item).getString();
            // A translation that is missing returns its key, so a name starting with "item." means
            // there is no language entry.
            assertFalse(name.startsWith("item."), name);
            assertNotNull(getClass().getResource("/assets/cobblemoneditor/models/item/" + item + ".json"), item);
            assertTrue(ui.run("attack " + mon).startsWith("attack cancelled"), item);
            assertTrue(ui.screen().contains("InfoEditorScreen"), item);
            // Closing the screen lets the next item's check start from no open screen.
            ui.run("close");
        }
    }

    @Test
    void anotherItemOrANonOperatorGetsTheNormalBehaviour() throws Exception {
        Ui ui = new Ui(world);
        ui.run("spawn pokemon pikachu", "give minecraft:stick");
        String mon = ui.entity("Pikachu");
        assertTrue(ui.run("attack " + mon).startsWith("attack goes ahead"));
        assertEquals("the item's normal use", ui.run("use"));
        ui.run("sneak on");
        assertEquals("the block's normal use", ui.run("use 0 64 0"));
        // Level 1 is below the level 2 the server handlers require, so even an editor item must
        // fall back to normal behaviour.
        ui.run("give cobblemoneditor:langle", "perm 1");
        assertTrue(ui.run("attack " + mon).startsWith("attack goes ahead"));
        assertEquals("no screen", ui.screen());
    }
}
