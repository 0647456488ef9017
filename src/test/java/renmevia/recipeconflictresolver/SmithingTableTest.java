/*
 * Checks the smithing table with three netherite template recipes: two turn a diamond sword into a
 * netherite sword or axe, and one turns an iron block into a diamond sword. Setup opens the table
 * and fills the template and addition slots, so each test only chooses the base. The diamond sword
 * gives a two-way button and the iron block gives a plain result with none.
 */
package renmevia.recipeconflictresolver;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static renmevia.recipeconflictresolver.Datapack.smithing;

import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.client.main.Main;

class SmithingTableTest {
    private Main game;

    @BeforeEach
    void start(@TempDir Path dir) throws Exception {
        game = new Datapack(dir)
                .recipe("sword", smithing("minecraft:netherite_upgrade_smithing_template", "minecraft:diamond_sword", "minecraft:netherite_ingot", "1 minecraft:netherite_sword"))
                .recipe("axe", smithing("minecraft:netherite_upgrade_smithing_template", "minecraft:diamond_sword", "minecraft:netherite_ingot", "1 minecraft:netherite_axe"))
                .recipe("block", smithing("minecraft:netherite_upgrade_smithing_template", "minecraft:iron_block", "minecraft:netherite_ingot", "1 minecraft:diamond_sword"))
                .start();
        game.run("open smithing");
        game.run("put 0 minecraft:netherite_upgrade_smithing_template");
        game.run("put 2 minecraft:netherite_ingot");
    }

    @Test
    void theButtonCyclesTheResultAndShiftClickingItUsesUpTheInputs() {
        game.run("put 1 minecraft:diamond_sword");
        // Axe is 1/2 and Sword is 2/2, matching the ids axe and sword in alphabetical order, not
        // the order they were written.
        assertTrue(game.run("look").contains("slot 3: 1 minecraft:netherite_axe\nbutton ⇄ at (222, 64)\n  Current: Netherite Axe (1/2)\n  Next: Netherite Sword"));
        game.run("click");
        assertTrue(game.run("look").contains("slot 3: 1 minecraft:netherite_sword\nbutton ⇄ at (222, 64)\n  Current: Netherite Sword (2/2)\n  Next: Netherite Axe"));

        // Shift-clicking result slot 3 takes the chosen sword and uses up the template, base and
        // addition, so afterwards only the sword shows, in inventory slot 39.
        assertEquals("moved 1 minecraft:netherite_sword", game.run("shift 3"));
        assertEquals("smithing (screen at 125, 37)\ninventory slot 39: 1 minecraft:netherite_sword", game.run("look"));
    }

    @Test
    void inputsOneRecipeMatchesShowNoButton() {
        game.run("put 1 minecraft:iron_block");
        String look = game.run("look");
        // The iron block's recipe has no rival, so its result appears with no ⇄ button.
        assertTrue(look.contains("slot 3: 1 minecraft:diamond_sword"));
        assertFalse(look.contains("⇄"));
    }
}
