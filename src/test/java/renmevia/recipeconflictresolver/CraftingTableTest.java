/*
 * Drives the console game through a crafting table whose datapack gives one iron ingot two
 * shapeless results, bars and nuggets, and gives a 2x2 of oak planks a single recipe with no
 * rival. Each test starts with the table already open, issues text commands and matches the text
 * that look renders. The tests check that the ⇄ button cycles the result in slot 0, that the
 * choice follows the ingredient to another grid slot, and that a grid only one recipe fits gets no
 * button and a click there leaves the global choice unchanged.
 */
package renmevia.recipeconflictresolver;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static renmevia.recipeconflictresolver.Datapack.shapeless;

import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.client.main.Main;
import renmevia.recipeconflictresolver.helper.RecipeSelectionManager;

class CraftingTableTest {
    private Main game;

    @BeforeEach
    void start(@TempDir Path dir) throws Exception {
        game = new Datapack(dir)
                .recipe("ingot_to_nuggets", shapeless("minecraft:iron_ingot", "9 minecraft:iron_nugget"))
                .recipe("ingot_to_bars", shapeless("minecraft:iron_ingot", "1 minecraft:iron_bars"))
                .recipe("planks", "{\"type\": \"minecraft:crafting_shaped\", \"pattern\": [\"##\", \"##\"], \"key\": {\"#\": \"minecraft:oak_planks\"}, \"result\": {\"id\": \"minecraft:crafting_table\"}}")
                .start();
        game.run("open crafting");
    }

    @Test
    void theButtonCyclesTheResultAndTakingItUsesUpTheGrid() {
        game.run("put 5 minecraft:iron_ingot");
        // Iron Bars comes first (1/2) even though the nugget recipe was written first; the
        // expected order matches the recipe ids, where test:ingot_to_bars sorts before
        // test:ingot_to_nuggets.
        assertTrue(game.run("look").contains("slot 0: 1 minecraft:iron_bars\nslot 5: 1 minecraft:iron_ingot\nbutton ⇄ at (275, 71)\n  Current: Iron Bars (1/2)\n  Next: Iron Nugget"));

        // One click moves from 1/2 to 2/2, and the second click below wraps back to 1/2.
        assertEquals("clicked ⇄", game.run("click"));
        assertTrue(game.run("look").contains("slot 0: 9 minecraft:iron_nugget\nslot 5: 1 minecraft:iron_ingot\nbutton ⇄ at (275, 71)\n  Current: Iron Nugget (2/2)\n  Next: Iron Bars"));
        game.run("click");
        assertTrue(game.run("look").contains("slot 0: 1 minecraft:iron_bars\nslot 5: 1 minecraft:iron_ingot\nbutton ⇄ at (275, 71)\n  Current: Iron Bars (1/2)"));

        // Taking the bars uses up the single ingot, so the grid empties, the button goes away and
        // the bars land in menu slot 37, the first hotbar slot of this menu.
        assertEquals("took 1 minecraft:iron_bars", game.run("take"));
        assertEquals("crafting (screen at 125, 37)\ninventory slot 37: 1 minecraft:iron_bars", game.run("look"));
    }

    @Test
    void theSelectionFollowsTheIngredientAnywhereInTheGrid() {
        game.run("put 5 minecraft:iron_ingot");
        game.run("click");
        // Slot 5 is emptied with air and the ingot is put in slot 1 instead; nuggets stay
        // selected, so the choice is keyed on which items are in the grid, not on their positions.
        game.run("put 5 air");
        game.run("put 1 minecraft:iron_ingot");

        assertTrue(game.run("look").contains("slot 0: 9 minecraft:iron_nugget\nslot 1: 1 minecraft:iron_ingot\nbutton ⇄ at (275, 71)\n  Current: Iron Nugget (2/2)"));
    }

    @Test
    void aGridOneRecipeMatchesShowsThePlainResultAndNoButton() {
        for (int slot : new int[] {1, 2, 4, 5}) {
            game.run("put " + slot + " minecraft:oak_planks");
        }
        String look = game.run("look");
        assertTrue(look.contains("slot 0: 1 minecraft:crafting_table"));
        assertFalse(look.contains("⇄"));

        // The key is "crafting:" followed by each of the four planks and a "|" after each. The
        // value is read before the failed click and compared after it, so the test holds whatever
        // the global index started as.
        int global = RecipeSelectionManager.getGlobalSelectedIndex("crafting:minecraft:oak_planks|minecraft:oak_planks|minecraft:oak_planks|minecraft:oak_planks|");
        assertEquals("error: no ⇄ button to click", game.run("click"));
        // A click with no button must not change the frame at all.
        assertEquals(look, game.run("look"));
        assertEquals(global, RecipeSelectionManager.getGlobalSelectedIndex("crafting:minecraft:oak_planks|minecraft:oak_planks|minecraft:oak_planks|minecraft:oak_planks|"));
    }
}
