/*
 * Checks what a logout keeps. After one click the copper ingot selection is index 1 both for the
 * player and globally. After logging out and back in, the player's index is 0 again while the
 * global one stays 1. A new crafting menu is opened and filled after login, since logout closes
 * the screen.
 */
package renmevia.recipeconflictresolver;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static renmevia.recipeconflictresolver.Datapack.shapeless;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import renmevia.recipeconflictresolver.helper.RecipeSelectionManager;

class LogoutTest {
    @Test
    void loggingOutForgetsThePlayersChoiceButNotTheGlobalOne(@TempDir Path dir) throws Exception {
        String key = "crafting:minecraft:copper_ingot|";
        Main game = new Datapack(dir)
                .recipe("copper_a", shapeless("minecraft:copper_ingot", "9 minecraft:copper_nugget"))
                .recipe("copper_b", shapeless("minecraft:copper_ingot", "1 minecraft:copper_bars"))
                .start();
        game.run("open crafting");
        game.run("put 5 minecraft:copper_ingot");
        game.run("click");
        // copper_a (nuggets) is index 0 and copper_b (bars) is index 1, so one click shows bars
        // and sets the global index for this key to 1.
        assertTrue(game.run("look").contains("slot 0: 1 minecraft:copper_bars"));
        assertEquals(1, RecipeSelectionManager.getGlobalSelectedIndex(key));

        assertEquals("logged out and back in", game.run("logout"));
        game.run("open crafting");
        game.run("put 5 minecraft:copper_ingot");
        // The preview is nuggets, index 0, again: the player's cleared choice does not take the
        // global value of 1.
        assertTrue(game.run("look").contains("slot 0: 9 minecraft:copper_nugget"));
        assertEquals(0, RecipeSelectionManager.getSelectedIndex(Minecraft.getInstance().player.getUUID(), key));
        assertEquals(1, RecipeSelectionManager.getGlobalSelectedIndex(key));
    }
}
