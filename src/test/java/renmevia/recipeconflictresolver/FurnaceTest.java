/*
 * Checks cooking stations against four raw iron recipes: two smelting, one blasting and one
 * smoking, each with a cooking time of 5. The first test picks nuggets, ticks, and checks the
 * output slot, the lit block state, and that emptying the input clears the conflict count. The
 * second fills the inventory so that a shift-click can move only part of the output, and requires
 * it to return. The last opens a blast furnace and a smoker and clicks through the three choices
 * each offers, reading names and totals from look through CURRENT.
 */
package renmevia.recipeconflictresolver;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static renmevia.recipeconflictresolver.Datapack.cooking;

import java.nio.file.Path;
import java.time.Duration;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.AbstractFurnaceBlock;
import renmevia.recipeconflictresolver.interfaces.CraftingMenuAccessor;

class FurnaceTest {
    /**
     * Group 1 is the current output's name and group 2 the total number of choices; "Current: Iron
     * Ingot (1/2)" yields Iron Ingot and 2.
     */
    private static final Pattern CURRENT = Pattern.compile("Current: (.+) \\(\\d+/(\\d+)\\)");

    private Main game;

    @BeforeEach
    void start(@TempDir Path dir) throws Exception {
        game = new Datapack(dir)
                .recipe("iron_blasting", cooking("blasting", "minecraft:raw_iron", "1 minecraft:iron_block", 5))
                .recipe("iron_ingot", cooking("smelting", "minecraft:raw_iron", "1 minecraft:iron_ingot", 5))
                .recipe("iron_nugget", cooking("smelting", "minecraft:raw_iron", "3 minecraft:iron_nugget", 5))
                .recipe("iron_smoking", cooking("smoking", "minecraft:raw_iron", "1 minecraft:iron_bars", 5))
                .start();
    }

    @Test
    void theFurnaceCooksTheSelectedOutput() {
        game.run("open furnace");
        game.run("put 0 minecraft:raw_iron 3");
        game.run("put 1 minecraft:coal");
        game.run("tick");
        // Only the two smelting recipes count in a plain furnace, so the button shows 1/2 even
        // though four recipes take raw iron.
        assertTrue(game.run("look").contains("button ⇄ at (267, 71)\n  Current: Iron Ingot (1/2)\n  Next: Iron Nugget"));

        game.run("click");
        // After the click picks nuggets, 5 more ticks, the recipes' cooking time, finish one item:
        // 3 raw iron become 2 and the output holds 3 nuggets.
        game.run("tick 5");
        String look = game.run("look");
        assertTrue(look.contains("slot 0: 2 minecraft:raw_iron\nslot 2: 3 minecraft:iron_nugget\nflame lit"), look);
        // (2, 64, 0) is where the game builds the furnace, so LIT is checked on the block in the
        // world, not just on the menu's flame.
        assertTrue(game.server().overworld().getBlockState(new BlockPos(2, 64, 0)).getValue(AbstractFurnaceBlock.LIT));

        assertEquals("moved 3 minecraft:iron_nugget", game.run("shift 2"));
        game.run("put 0 air");
        assertFalse(game.run("look").contains("⇄"));
        // Emptying the input must bring the menu's conflict count back to 0, not just hide the
        // button.
        assertEquals(0, ((CraftingMenuAccessor) Minecraft.getInstance().player.containerMenu).getConflictingRecipeCount());
    }

    @Test
    void shiftClickingTheOutputIntoAnInventoryWithRoomForPartOfItMovesThatPart() {
        game.run("open furnace");
        // Slots 3 to 37 get full stacks of stone and slot 38 holds 62 nuggets, leaving room for
        // only 2 of the 3 cooked nuggets.
        for (int slot = 3; slot < 38; slot++) {
            game.run("put " + slot + " minecraft:stone 64");
        }
        game.run("put 38 minecraft:iron_nugget 62");
        game.run("put 0 minecraft:raw_iron");
        game.run("put 1 minecraft:coal");
        game.run("click");
        game.run("tick 5");

        // The reply names the first move's stack, 3 nuggets, although only 2 fit and 1 stays in
        // slot 2. The timeout fails the test instead of hanging if the repeated shift never stops.
        assertEquals("moved 3 minecraft:iron_nugget", assertTimeoutPreemptively(Duration.ofSeconds(10), () -> game.run("shift 2")));
        String look = game.run("look");
        assertTrue(look.contains("slot 2: 1 minecraft:iron_nugget\n") && look.contains("inventory slot 38: 64 minecraft:iron_nugget"), look);
    }

    @Test
    void blastFurnacesAndSmokersCycleTheirOwnAndSmeltingOutputs() {
        // Each of these kinds offers its own recipe plus the two smelting ones, three in all, so
        // three clicks starting from the first choice show each name once.
        Map<String, Set<String>> outputs = Map.of(
                "blast_furnace", Set.of("Iron Block", "Iron Ingot", "Iron Nugget"),
                "smoker", Set.of("Iron Ingot", "Iron Nugget", "Iron Bars"));
        outputs.forEach((kind, expected) -> {
            game.run("open " + kind);
            // Only the input is put in, with no fuel, which is enough for the button to show.
            game.run("put 0 minecraft:raw_iron");
            Set<String> seen = new HashSet<>();
            for (int click = 0; click < 3; click++) {
                Matcher current = CURRENT.matcher(game.run("look"));
                assertTrue(current.find());
                assertEquals("3", current.group(2), kind);
                seen.add(current.group(1));
                game.run("click");
            }
            assertEquals(expected, seen, kind);
        });
    }
}
