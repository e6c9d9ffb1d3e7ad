/*
 * Opens the Pokémon info and stats screens by attacking a Pokémon spawned in the world, edits
 * fields, and reads the entity's JSON state back. The attack helper spawns the Pokémon, records
 * its entity number in mon and opens the editor, so each test must call it before pokemon() or
 * send. The last test skips the screens and posts EditEntityPokemonC2SPacket directly. That shows
 * the server clamps numbers and ignores names it does not know, whatever the client sends.
 */
package syvinia.minecraft.plugin.cobblemoneditor;

import com.google.gson.JsonObject;

import dev.architectury.networking.NetworkManager;

import java.nio.file.Path;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import syvinia.minecraft.plugin.cobblemoneditor.network.EditEntityPokemonC2SPacket;

import static org.junit.jupiter.api.Assertions.*;

/** The Pokémon editor screens on a world Pokémon. */
class PokemonEditorTest {
    @TempDir
    Path world;

    /**
     * ui and mon are shared between the attack helper and the test body.
     */
    private Ui ui;
    private String mon;

    private void attack(String properties) throws Exception {
        ui = new Ui(world);
        ui.run("give cobblemoneditor:edit", "spawn pokemon " + properties);
        // mon is the entity's number in the entities listing, not its UUID.
        mon = ui.entity("PokemonEntity");
        assertTrue(ui.run("attack " + mon).startsWith("attack cancelled"));
    }

    private JsonObject pokemon() {
        return ui.state(mon);
    }

    @Test
    void infoFieldsChangeTheWorldPokemon() throws Exception {
        attack("vulpix level=10");
        // "&c" is stored as the colour code "§c", while the name box shows only [Foxy].
        ui.type("Nickname", "&cFoxy");
        // pressBeside picks the first widget right of the "Shiny" label on the same row, within 3
        // pixels of the label's y minus 3.
        ui.pressBeside("Shiny", 0);
        // The box showing exactly [confuseray] is move slot index 3, as the moves assertion below
        // shows.
        ui.retype("confuseray", "bite");
        ui.press("Normal");
        // The form list entry "Alolan Vulpix" stores the form name "Alola".
        ui.click("Alolan Vulpix");
        JsonObject p = pokemon();
        assertEquals("§cFoxy", p.get("nickname").getAsString());
        assertTrue(p.get("shiny").getAsBoolean());
        assertEquals("bite", p.getAsJsonArray("moves").get(3).getAsString());
        assertEquals("Alola", p.get("formName").getAsString());
        String screen = ui.screen();
        assertTrue(screen.contains("[Foxy]") && screen.contains("[bite]") && screen.contains("#5 Alola"), screen);
    }

    @Test
    void statsChangeTheWorldPokemon() throws Exception {
        attack("vulpix level=10");
        ui.press("Stats");
        ui.pressBeside("Nature", 1);
        // "type 0" types into widget number 0, which filters the nature list so that "Adamant" can
        // be clicked.
        ui.run("type 0 adam");
        ui.click("Adamant");
        ui.pressBeside("Ability", 1);
        ui.run("type 0 static");
        // Choosing the offered "Use ability" entry applies the typed name at once; it is checked
        // before Back.
        ui.click("+ Use ability \"static\"");
        assertEquals("static", pokemon().get("abilityName").getAsString());
        ui.run("click 60 200");
        ui.type("Item", "minecraft:apple");
        ui.type("Friend", "120");
        ui.type("HP", "3");
        // The second widget right of "Atk" is its EV box. The first box in a row is the IV, which
        // is why HP's 3 lands in ivs[0] and this 100 lands in evs[1].
        ui.type("Atk", 1, "100");
        ui.press("Back");
        JsonObject p = pokemon();
        assertEquals("cobblemon:adamant", p.get("natureName").getAsString());
        assertEquals("minecraft:apple", p.get("heldItem").getAsString());
        assertEquals(120, p.get("friendship").getAsInt());
        assertEquals(3, p.getAsJsonArray("ivs").get(0).getAsInt());
        assertEquals(100, p.getAsJsonArray("evs").get(1).getAsInt());
        ui.press("Stats");
        ui.type("Friend", "99");
        ui.press("Max");
        // After Max, every IV is 31 and the EVs total 510, while friendship keeps the typed 99.
        ui.run("press " + 20);
        p = pokemon();
        assertEquals(99, p.get("friendship").getAsInt());
        p.getAsJsonArray("ivs").forEach(iv -> assertEquals(31, iv.getAsInt()));
        assertEquals(510, p.getAsJsonArray("evs").asList().stream().mapToInt(e -> e.getAsInt()).sum());
        assertTrue(ui.screen().contains("[Adamant]") && ui.screen().contains("[252]"), ui.screen());
    }

    @Test
    void levelIsClampedBadInputIsIgnoredAndRemoveDiscards() throws Exception {
        attack("pikachu level=10");
        String nature = pokemon().get("natureName").getAsString();
        // 150 is above the cap, so the box shows 100 and 100 is stored.
        ui.type("Level", "150");
        ui.press("Stats");
        // "sleepy" is no nature, so natureName keeps the value recorded before editing.
        ui.type("Nature", "sleepy");
        ui.press("Back");
        assertTrue(ui.screen().contains("[100]"), ui.screen());
        // Non-numeric input leaves the clamped 100 in place.
        ui.type("Level", "abc");
        ui.press("Done");
        JsonObject p = pokemon();
        assertEquals(100, p.get("level").getAsInt());
        assertEquals(nature, p.get("natureName").getAsString());
        ui.run("attack " + mon);
        // Remove discards the world Pokémon and closes the screen.
        ui.press("Remove");
        assertFalse(ui.run("entities").contains("Pikachu"));
        assertEquals("no screen", ui.screen());
    }

    @Test
    void serverClampsAndDropsBadEdits() throws Exception {
        attack("pikachu level=10");
        // The line at index mon holds the UUID after its last space; the greedy regex strips
        // everything before it.
        UUID id = UUID.fromString(ui.run("entities").split("\n")[Integer.parseInt(mon)].replaceAll(".* ", ""));
        JsonObject before = pokemon();
        send(id, "level", "150");
        assertEquals(100, pokemon().get("level").getAsInt());
        send(id, "level", "abc");
        assertEquals(100, pokemon().get("level").getAsInt());
        // Level 0 is raised to the minimum of 1.
        send(id, "level", "0");
        assertEquals(1, pokemon().get("level").getAsInt());
        send(id, "nature", "cobblemon:sleepy");
        send(id, "ability", "no_such_ability");
        // A 257-character nickname is dropped, so the nickname stays empty.
        send(id, "nickname", "x".repeat(257));
        assertEquals(before.get("natureName"), pokemon().get("natureName"));
        assertEquals(before.get("abilityName"), pokemon().get("abilityName"));
        assertEquals("", pokemon().get("nickname").getAsString());
        // IV 99 is clamped to 31.
        send(id, "iv_0", "99");
        assertEquals(31, pokemon().getAsJsonArray("ivs").get(0).getAsInt());
    }

    /**
     * Each send is followed by an entities action, and the assertions after it expect the edit to
     * be applied by then.
     */
    private void send(UUID entity, String field, String value) {
        NetworkManager.sendToServer(new EditEntityPokemonC2SPacket(entity, field, value));
        ui.run("entities");
    }
}
