/*
 * Drives the edit item's party and PC editor through the Ui driver and checks two things after
 * each step: the drawn screen text and the server's JSON state for a player. Every test starts a
 * new host in its own temporary world. The open helper gives the item and uses it in the air,
 * which opens the operator's own party. The other tests press labelled widgets and type into
 * fields, then read party or PC entries back by slot. The permission level decides whether the
 * item, an attack or the command opens anything.
 */
package syvinia.minecraft.plugin.cobblemoneditor;

import com.google.gson.JsonObject;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

/** The party and PC editor of a player. */
class PartyEditorTest {
    /**
     * JUnit injects a fresh temporary directory for each test, so state saved by one test never
     * reaches another.
     */
    @TempDir
    Path world;

    /**
     * "use" with no coordinates is a use in the air. Ui.run returns only the last action's output,
     * which this helper ignores.
     */
    private Ui open() throws Exception {
        Ui ui = new Ui(world);
        ui.run("give cobblemoneditor:edit", "use");
        return ui;
    }

    @Test
    void rightClickInAirOpensOwnParty() throws Exception {
        Ui ui = open();
        String screen = ui.screen();
        assertTrue(screen.contains("Editing Operator"), screen);
        // The operator starts with Bulbasaur at level 12 and Pikachu at level 20 in the first two
        // slots. The final test relies on that 12.
        assertTrue(screen.contains("1. Bulbasaur Lv.12") && screen.contains("2. Pikachu Lv.20"), screen);
    }

    @Test
    void attackOrCommandOpensAnotherPlayersParty() throws Exception {
        Ui ui = new Ui(world);
        // "join Ash" adds a second player, and entity("Ash") later finds Ash's number in the
        // entities listing.
        ui.run("join Ash", "give cobblemoneditor:edit");
        assertTrue(ui.run("attack " + ui.entity("Ash")).startsWith("attack cancelled"));
        assertTrue(ui.screen().contains("Editing Ash"), ui.screen());
        // Closing first means the next check proves the command itself reopened Ash's editor, not
        // that the earlier screen stayed up.
        ui.run("close", "/cobblemonedit Ash");
        assertTrue(ui.screen().contains("Editing Ash"), ui.screen());
    }

    @Test
    void partyEditsReachTheServerAndComeBack() throws Exception {
        Ui ui = open();
        // press matches a label by prefix, so the slot button is found whatever level text follows
        // the name.
        ui.press("1. Bulbasaur");
        ui.type("Level", "30");
        ui.press("Stats");
        ui.type("Nature", "adamant");
        ui.press("Back");
        assertTrue(ui.screen().contains("[30]"), ui.screen());
        // The Props field is applied after the typed Level. Bulbasaur goes from 12 to 30 through
        // the field, then "level=40" leaves 40 stored.
        ui.type("Props", "level=40");
        ui.press("Done");
        JsonObject mon = ui.partyMon("Operator", 0);
        assertEquals(40, mon.get("level").getAsInt());
        assertEquals("cobblemon:adamant", mon.get("natureName").getAsString());
        assertTrue(ui.screen().contains("1. Bulbasaur Lv.40"), ui.screen());
    }

    @Test
    void emptySlotGetsAPokemonAndRemoveEmptiesIt() throws Exception {
        Ui ui = open();
        // Slot 3 is empty, so its button reads "+ Add". Pressing it stores a Pokémon at once,
        // before any Done, and opens the info editor titled "3: ".
        ui.press("3. + Add");
        assertTrue(ui.screen().contains("InfoEditorScreen") && ui.screen().contains("3: "), ui.screen());
        assertFalse(ui.state("Operator").getAsJsonArray("party").get(2).isJsonNull());
        // Remove sets the slot to JsonNull in the party array rather than shifting later slots.
        ui.press("Remove");
        assertTrue(ui.state("Operator").getAsJsonArray("party").get(2).isJsonNull());
        assertTrue(ui.screen().contains("3. + Add"), ui.screen());
        ui.press("1. Bulbasaur");
        ui.press("Remove");
        assertTrue(ui.state("Operator").getAsJsonArray("party").get(0).isJsonNull());
    }

    @Test
    void pcEditShowsInThePc() throws Exception {
        Ui ui = open();
        ui.press("PC");
        ui.press("Eevee Lv.5");
        assertTrue(ui.screen().contains("InfoEditorScreen"), ui.screen());
        ui.type("Level", "7");
        ui.press("Done");
        JsonObject pc = ui.state("Operator").getAsJsonArray("pc").get(0).getAsJsonObject();
        assertEquals(7, pc.get("level").getAsInt());
        // Editing a PC entry must leave the party alone, so exactly two non-null party slots
        // remain.
        assertEquals(2, ui.state("Operator").getAsJsonArray("party").asList().stream().filter(e -> !e.isJsonNull()).count());
        assertTrue(ui.screen().contains("Eevee Lv.7"), ui.screen());
    }

    @Test
    void belowPermissionTwoGetsNothing() throws Exception {
        Ui ui = new Ui(world);
        ui.run("join Ash", "give cobblemoneditor:edit", "perm 1");
        // At permission level 1 the use falls through to the item's normal behaviour.
        assertEquals("the item's normal use", ui.run("use"));
        assertTrue(ui.run("attack " + ui.entity("Ash")).startsWith("attack goes ahead"));
        ui.run("/cobblemonedit", "/cobblemonedit Ash");
        assertEquals("no screen", ui.screen());
        // An editor opened at level 2 sends edits that the server drops once the level is gone.
        ui.run("perm 2", "use", "perm 1");
        ui.press("1. Bulbasaur");
        ui.type("Level", "40");
        ui.press("Done");
        // Bulbasaur keeps its starting level 12, so the typed 40 never reached the party.
        assertEquals(12, ui.partyMon("Operator", 0).get("level").getAsInt());
    }
}
