/*
 * Opens the trainer editor by attacking a spawned NPC, edits its fields, party, interaction,
 * dialogue and class, and checks the NPC's JSON state and the files saved under the world folder.
 * attackNew shares one host across calls unless a test replaces ui, and returns the NPC's number
 * in the entities listing. uuid turns that number into the entity's UUID. The last test posts
 * EditTrainerC2SPacket directly to show that the server clamps, caps or refuses bad values.
 * Dialogues and custom classes are written as JSON files and registered again when a new host
 * starts on the same world.
 */
package syvinia.minecraft.plugin.cobblemoneditor;

import com.cobblemon.mod.common.api.dialogue.Dialogues;
import com.cobblemon.mod.common.api.npc.NPCClasses;
import com.cobblemon.mod.common.entity.npc.NPCEntity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import dev.architectury.networking.NetworkManager;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

import net.minecraft.resources.ResourceLocation;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import syvinia.minecraft.plugin.cobblemoneditor.network.EditTrainerC2SPacket;

import static org.junit.jupiter.api.Assertions.*;

/** The trainer editor on an NPC. */
class TrainerEditorTest {
    @TempDir
    Path world;

    private Ui ui;

    /** Spawns an NPC of the class, attacks it and returns its entity number. */
    private String attackNew(String npcClass) throws Exception {
        // The host is made only once, so a second NPC in the same test joins the first; assigning
        // a new Ui restarts on the same world.
        if (ui == null) ui = new Ui(world);
        ui.run("give cobblemoneditor:edit", "spawn npc " + npcClass);
        // The new NPC is taken to be the last entity listed, and its number is the zero-based line
        // index, which is count minus 1.
        String npc = String.valueOf(ui.run("entities").lines().count() - 1);
        assertTrue(ui.run("attack " + npc).startsWith("attack cancelled"));
        return npc;
    }

    private UUID uuid(String npc) {
        String line = ui.run("entities").split("\n")[Integer.parseInt(npc)];
        return UUID.fromString(line.substring(line.lastIndexOf(' ') + 1));
    }

    /**
     * Returns null when no config variable has that name, which the refusal check relies on.
     */
    private String configVar(JsonObject trainer, String name) {
        for (JsonElement v : trainer.getAsJsonArray("configVars")) {
            if (v.getAsJsonObject().get("name").getAsString().equals(name)) return v.getAsJsonObject().get("value").getAsString();
        }
        return null;
    }

    @Test
    void trainerFieldsReachTheNpc() throws Exception {
        String npc = attackNew("cobblemon:standard");
        // "&6" becomes "§6" in the stored name.
        ui.type("Name", "&6Brock");
        ui.type("Model", "cobblemon:ace_trainer");
        ui.type("Level", "150");
        ui.type("Skill", "3");
        ui.type("Scale", "2.5");
        // "a, b" is split on the comma and trimmed into the array ["a","b"].
        ui.type("Aspects", "a, b");
        // The class button shows the current class, "standard"; pressing it opens the class list.
        ui.press("standard");
        ui.click("villager");
        JsonObject t = ui.state(npc);
        assertEquals("§6Brock", t.get("name").getAsString());
        assertEquals("cobblemon:ace_trainer", t.get("resourceId").getAsString());
        assertEquals(100, t.get("level").getAsInt());
        assertEquals(3, t.get("skill").getAsInt());
        assertEquals(2.5, t.get("renderScale").getAsDouble(), 1e-6);
        assertEquals("[\"a\",\"b\"]", t.get("aspects").toString());
        assertEquals("cobblemon:villager", t.get("classId").getAsString());
        assertTrue(ui.screen().contains("[100]") && ui.screen().contains("#4 villager"), ui.screen());
    }

    @Test
    void trainerPartyAddEditRemoveHeal() throws Exception {
        String npc = attackNew("cobblemon:standard");
        ui.press("1. + Add");
        ui.press("2. + Add");
        // After adding two members, "2. " matches the second slot's button by prefix and opens its
        // info editor titled "Trainer 2:".
        ui.press("2. ");
        assertTrue(ui.screen().contains("InfoEditorScreen") && ui.screen().contains("Trainer 2:"), ui.screen());
        ui.type("Level", "42");
        ui.press("Done");
        assertTrue(ui.screen().contains("TrainerEditorScreen") && ui.screen().contains("Lv.42"), ui.screen());
        // press takes the first "×", which clears slot 1. Slot 0 becomes null and the level-42
        // Pokémon keeps index 1.
        ui.press("×");
        JsonObject t = ui.state(npc);
        assertTrue(t.getAsJsonArray("party").get(0).isJsonNull());
        JsonObject kept = t.getAsJsonArray("party").get(1).getAsJsonObject();
        assertEquals(42, kept.get("level").getAsInt());
        ((NPCEntity) ui.host.server.overworld().getEntity(uuid(npc))).getParty().get(1).setCurrentHealth(1);
        ui.press("Heal");
        kept = ui.state(npc).getAsJsonArray("party").get(1).getAsJsonObject();
        assertEquals(kept.get("maxHealth").getAsInt(), kept.get("currentHealth").getAsInt());
    }

    @Test
    void interactionScriptAndConfigVariable() throws Exception {
        String npc = attackNew("cobblemon:standard");
        ui.press("Config");
        ui.pressBeside("Heal after", 0);
        // Two presses leave the row showing "✓".
        ui.pressBeside("Heal after", 0);
        assertTrue(ui.screen().contains("✓"), ui.screen());
        // Three presses move the interaction type to "script". The second widget in the row then
        // takes the script id.
        for (int i = 0; i < 3; i++) ui.pressBeside("Interact", 0);
        ui.type("Interact", 1, "cobblemon:greet");
        ui.type("Intro text", "Hi there");
        ui.press("Done");
        JsonObject t = ui.state(npc);
        // Choosing an interaction explicitly clears the inherited flag.
        assertFalse(t.get("interactionInherited").getAsBoolean());
        assertEquals("script", t.get("interactionType").getAsString());
        assertEquals("cobblemon:greet", t.get("interactionValue").getAsString());
        assertEquals("Hi there", configVar(t, "intro_text"));
        assertTrue(ui.screen().contains("TrainerEditorScreen"), ui.screen());
    }

    @Test
    void dialogueIsSavedSetOnTheNpcAndLoadedAgain() throws Exception {
        String npc = attackNew("cobblemon:standard");
        ui.press("Config");
        ui.press("Edit Dialogue");
        // The editor starts on a page showing "Hello there!", replaced here by "Welcome!".
        ui.retype("Hello there!", "Welcome!");
        ui.press("Save");
        ui.pressBeside("Multi-battle", 0);
        ui.press("Done");
        JsonObject t = ui.state(npc);
        // The dialogue id comes from the NPC's UUID, and the file sits at
        // cobblemoneditor/dialogues/<path>.json in the world.
        ResourceLocation id = ResourceLocation.parse("cobblemoneditor:npc_" + uuid(npc));
        assertEquals("dialogue", t.get("interactionType").getAsString());
        assertEquals(id.toString(), t.get("interactionValue").getAsString());
        assertTrue(Dialogues.getDialogues().containsKey(id));
        JsonObject saved = JsonParser.parseString(Files.readString(
                world.resolve("cobblemoneditor/dialogues/" + id.getPath() + ".json"))).getAsJsonObject();
        // The saved file has two pages, and the second holds the battle start script.
        assertEquals(2, saved.getAsJsonArray("pages").size());
        assertEquals("Welcome!", saved.getAsJsonArray("pages").get(0).getAsJsonObject().getAsJsonArray("lines").get(0).getAsString());
        assertTrue(saved.getAsJsonArray("pages").get(1).toString().contains("q.npc.start_battle(q.player)"));
        ui.run("close", "attack " + npc);
        ui.press("Config");
        ui.press("Edit Dialogue");
        // Reopening loads the saved text and shows page 1 of 2.
        assertTrue(ui.screen().contains("[Welcome!]") && ui.screen().contains("1/2"), ui.screen());

        Dialogues.getDialogues().remove(id);
        ui = new Ui(world);
        // With the entry removed, only reading the file on a new host can bring the id back.
        assertTrue(Dialogues.getDialogues().containsKey(id));
    }

    @Test
    void customClassSavedPickedDeletedAndLoadedAgain() throws Exception {
        attackNew("cobblemon:standard");
        // The name and an added party member are set before saving, so the class captures them.
        ui.type("Name", "Gym Leader");
        ui.press("1. + Add");
        ui.press("standard");
        ui.run("type 0 my_gym");
        // Typing a name with no matching class offers to create it. The class is registered and
        // written with a simple party.
        ui.click("+ Create class \"my_gym\"");
        ResourceLocation id = ResourceLocation.parse("cobblemoneditor:my_gym");
        assertNotNull(NPCClasses.getByIdentifier(id));
        Path file = world.resolve("cobblemoneditor/npc_classes/my_gym.json");
        assertTrue(Files.readString(file).contains("\"party\":{\"type\":\"simple\""), Files.readString(file));

        ui.run("close");
        NPCClasses.getClasses().removeIf(c -> c.getId().equals(id));
        ui = new Ui(world);
        String first = attackNew("cobblemoneditor:my_gym");
        // An NPC spawned in the reloaded class takes the class's saved name.
        assertEquals("Gym Leader", ui.state(first).get("name").getAsString());

        String other = attackNew("cobblemon:villager");
        ui.press("villager");
        ui.click("my_gym");
        assertEquals(id.toString(), ui.state(other).get("classId").getAsString());
        ui.press("my_gym");
        // "✕" deletes the class, removes its file and moves the NPC using it to another class.
        ui.click("✕");
        assertNull(NPCClasses.getByIdentifier(id));
        assertNotEquals(id.toString(), ui.state(other).get("classId").getAsString());
        assertFalse(Files.exists(file));
    }

    @Test
    void serverClampsAndRefusesBadTrainerEdits() throws Exception {
        String npc = attackNew("cobblemon:standard");
        UUID id = uuid(npc);
        send(id, "level", "150");
        assertEquals(100, ui.state(npc).get("level").getAsInt());
        send(id, "level", "abc");
        // A render scale of 25 is clamped to 10.
        send(id, "render_scale", "25");
        // A config value for an unknown variable, sent as name and value on two lines, is not
        // added.
        send(id, "config", "no_such_var\nx");
        send(id, "class", "cobblemon:no_such_class");
        JsonObject t = ui.state(npc);
        assertEquals(100, t.get("level").getAsInt());
        assertEquals(10.0, t.get("renderScale").getAsDouble(), 1e-6);
        assertNull(configVar(t, "no_such_var"));
        assertEquals("cobblemon:standard", t.get("classId").getAsString());
        // A path-like class name writes no file outside the class folder.
        send(id, "save_as_class", "../evil");
        // A built-in class cannot be deleted.
        send(id, "delete_class", "cobblemon:villager");
        assertNotNull(NPCClasses.getByIdentifier(ResourceLocation.parse("cobblemon:villager")));
        assertFalse(Files.exists(world.resolve("cobblemoneditor/evil.json")));
        // Seven adds leave six party members.
        for (int i = 0; i < 7; i++) send(id, "party_add", "");
        assertEquals(6, ui.state(npc).getAsJsonArray("party").asList().stream().filter(p -> !p.isJsonNull()).count());
        // The single page has an option going to page 5, and after the save the interaction is
        // still inherited.
        send(id, "dialogue_save", "{\"pages\":[{\"lines\":[\"a\"],\"speaker\":{\"kind\":\"npc\",\"left\":true,\"pokemon\":\"\",\"name\":\"\"},"
                + "\"options\":[{\"label\":\"Go\",\"action\":\"goto\",\"arg\":\"5\"}]}]}");
        assertTrue(ui.state(npc).get("interactionInherited").getAsBoolean());
        ui.run("perm 1");
        // At level 1 the remove request leaves the NPC in the world.
        send(id, "remove", "");
        assertTrue(ui.run("entities").contains("NPCEntity"));
    }

    /**
     * The entities action after the send comes before any state is read.
     */
    private void send(UUID npc, String field, String value) {
        NetworkManager.sendToServer(new EditTrainerC2SPacket(npc, field, value));
        ui.run("entities");
    }
}

