/*
 * Covers the summon menu a sneaking operator gets from the edit item. A use on a block summons
 * onto the block's top face, and a use in the air summons three blocks ahead at y 1. The summoned
 * entity's editor then opens. The setup puts the operator at the origin facing yaw 90 and
 * sneaking. spawned finds the newest matching entity in the listing, checks its position and
 * returns the live server entity. Out-of-bounds targets, permission below 2 and not sneaking each
 * prevent a summon.
 */
package syvinia.minecraft.plugin.cobblemoneditor;

import java.nio.file.Path;
import java.util.UUID;

import net.minecraft.world.entity.Entity;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

/** The summon menu of a sneaking operator. */
class SummonTest {
    @TempDir
    Path world;

    private Ui ui;

    @BeforeEach
    void operatorSneaksLookingWest() throws Exception {
        ui = new Ui(world);
        // Yaw 90 faces west (negative x), so a summon in the air lands at -3 1 0.
        ui.host.player.moveTo(0, 0, 0, 90, 0);
        ui.run("give cobblemoneditor:edit", "sneak on");
    }

    private Entity spawned(String kind, String at) {
        // reduce keeps the last matching line, which is the entity most recently spawned.
        String line = ui.run("entities").lines().filter(l -> l.contains(kind)).reduce((a, b) -> b).orElseThrow();
        assertTrue(line.contains(" at " + at + " "), line);
        return ui.host.server.overworld().getEntity(UUID.fromString(line.substring(line.lastIndexOf(' ') + 1)));
    }

    @Test
    void summonPokemonFromABlockAndFromTheAir() {
        assertEquals("used the item on the block", ui.run("use 5 64 5"));
        ui.press("Summon Pokémon");
        // Using the block at 5 64 5 puts the Pokémon one block above it, at 5 65 5.
        spawned("PokemonEntity", "5 65 5");
        assertTrue(ui.screen().contains("InfoEditorScreen") && ui.screen().contains("World:"), ui.screen());
        ui.run("close", "use");
        ui.press("Summon Pokémon");
        spawned("PokemonEntity", "-3 1 0");
        // Splitting on the name yields one more piece than there are matches, so 2 means two
        // Pokémon.
        assertEquals(2, ui.run("entities").split("PokemonEntity").length - 1);
    }

    @Test
    void summonTrainerAtTheSpotFacingTheOperator() {
        ui.run("use");
        ui.press("Summon Trainer");
        // Yaw 270 faces east, back toward the operator at the origin.
        assertEquals(270, spawned("NPCEntity", "-3 1 0").getYRot(), 0.01);
        assertTrue(ui.screen().contains("TrainerEditorScreen"), ui.screen());
        ui.run("close", "use 7 64 2");
        ui.press("Summon Trainer");
        assertEquals(270, spawned("NPCEntity", "7 65 2").getYRot(), 0.01);
    }

    @Test
    void nothingIsSummonedOutOfBoundsOrBelowPermissionTwo() {
        // A y of 30000000 is out of bounds, so this press summons nothing.
        ui.run("use 0 30000000 0");
        ui.press("Summon Pokémon");
        ui.run("use 0 64 0", "perm 1");
        ui.press("Summon Trainer");
        // A single line in the listing means neither press spawned anything.
        assertEquals(1, ui.run("entities").lines().count());
        assertEquals("the block's normal use", ui.run("use 0 64 0"));
        ui.run("perm 2", "sneak off");
        // Even at level 2, a use without sneaking keeps the block's normal use.
        assertEquals("the block's normal use", ui.run("use 0 64 0"));
    }
}
