/*
 * Tests the player's 2x2 inventory grid with two shapeless oak log recipes, one for planks and one
 * for sticks. The first test selects sticks and shift-clicks the result, expecting all five logs
 * to become 40 sticks and the player's selection to stay at index 1. The second fills the
 * inventory and expects a shift-click to craft nothing and to finish within the time limit.
 */
package renmevia.recipeconflictresolver;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static renmevia.recipeconflictresolver.Datapack.shapeless;

import java.nio.file.Path;
import java.time.Duration;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import renmevia.recipeconflictresolver.helper.RecipeSelectionManager;

class InventoryGridTest {
    private Main game;

    @BeforeEach
    void start(@TempDir Path dir) throws Exception {
        game = new Datapack(dir)
                .recipe("log_to_planks", shapeless("minecraft:oak_log", "4 minecraft:oak_planks"))
                .recipe("log_to_sticks", shapeless("minecraft:oak_log", "8 minecraft:stick"))
                .start();
        game.run("open inventory");
    }

    @Test
    void shiftClickingTheResultCraftsTheSelectedRecipeUntilTheGridIsEmpty() {
        // With an empty grid nothing conflicts, so no button is drawn.
        assertFalse(game.run("look").contains("⇄"));

        game.run("put 1 minecraft:oak_log 5");
        assertTrue(game.run("look").contains("slot 0: 4 minecraft:oak_planks\nslot 1: 5 minecraft:oak_log\nbutton ⇄ at (278, 44)\n  Current: Oak Planks (1/2)\n  Next: Stick"));
        game.run("click");
        assertTrue(game.run("look").contains("slot 0: 8 minecraft:stick\nslot 1: 5 minecraft:oak_log\nbutton ⇄ at (278, 44)\n  Current: Stick (2/2)"));

        // Only the first move is reported (8 sticks), but the shift repeats while the result slot
        // still holds sticks: 5 logs times 8 gives the 40 sticks in slot 44.
        assertEquals("moved 8 minecraft:stick", game.run("shift 0"));
        assertEquals("Inventory (screen at 125, 37)\ninventory slot 44: 40 minecraft:stick", game.run("look"));
        // The per-player index for the oak log key is still 1 after the grid empties, so the
        // choice outlives the craft.
        assertEquals(1, RecipeSelectionManager.getSelectedIndex(Minecraft.getInstance().player.getUUID(), "crafting:minecraft:oak_log|"));
    }

    @Test
    void shiftClickingTheResultIntoAFullInventoryCraftsNothing() {
        // Slots 9 to 44 are the 27 main and 9 hotbar slots of the inventory menu; filling all of
        // them with stone leaves no room.
        for (int slot = 9; slot < 45; slot++) {
            game.run("put " + slot + " minecraft:stone 64");
        }
        game.run("put 1 minecraft:oak_log 2");

        // Nothing fits, so the logs and the planks preview must stay; the timeout fails the test
        // instead of hanging if the shift never stops.
        assertEquals("nothing moved", assertTimeoutPreemptively(Duration.ofSeconds(10), () -> game.run("shift 0")));
        assertTrue(game.run("look").contains("slot 0: 4 minecraft:oak_planks\nslot 1: 2 minecraft:oak_log\n"));
    }
}
