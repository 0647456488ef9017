/*
 * Checks that the host's own RecipeManager lookups, not only the mod's screens, return the recipe
 * the player picked. For crafting, smithing and smelting the datapack has two recipes on the same
 * input, named _a and _b, and after one click in the matching screen the lookup must return the _b
 * id. The crafting case also passes the earlier match to the overload that takes a previous
 * recipe, and the selection must still win.
 */
package renmevia.recipeconflictresolver;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static renmevia.recipeconflictresolver.Datapack.cooking;
import static renmevia.recipeconflictresolver.Datapack.shapeless;
import static renmevia.recipeconflictresolver.Datapack.smithing;

import java.nio.file.Path;
import java.util.List;
import java.util.Optional;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.client.main.Main;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SingleRecipeInput;
import net.minecraft.world.item.crafting.SmithingRecipeInput;

class RecipeLookupTest {
    @Test
    void theHostsLookupsReturnTheSelectedRecipe(@TempDir Path dir) throws Exception {
        String template = "minecraft:netherite_upgrade_smithing_template";
        Main game = new Datapack(dir)
                .recipe("gold_ingot_a", shapeless("minecraft:gold_ingot", "9 minecraft:gold_nugget"))
                .recipe("gold_ingot_b", shapeless("minecraft:gold_ingot", "1 minecraft:gold_block"))
                .recipe("golden_sword_a", smithing(template, "minecraft:golden_sword", "minecraft:netherite_ingot", "1 minecraft:netherite_sword"))
                .recipe("golden_sword_b", smithing(template, "minecraft:golden_sword", "minecraft:netherite_ingot", "1 minecraft:netherite_axe"))
                .recipe("raw_gold_a", cooking("smelting", "minecraft:raw_gold", "1 minecraft:gold_ingot", 200))
                .recipe("raw_gold_b", cooking("smelting", "minecraft:raw_gold", "3 minecraft:gold_nugget", 200))
                .start();
        RecipeManager recipes = game.server().getRecipeManager();
        ServerLevel level = game.server().overworld();

        // A 1x1 input holding one gold ingot, built before the click and reused so that both
        // lookups see the same input.
        CraftingInput ingot = CraftingInput.ofPositioned(1, 1, List.of(stack("minecraft:gold_ingot"))).input();
        // Found before any click, so this is the match with no selection made.
        RecipeHolder<CraftingRecipe> first = recipes.getRecipeFor(RecipeType.CRAFTING, ingot, level).orElseThrow();
        game.run("open crafting");
        game.run("put 5 minecraft:gold_ingot");
        game.run("click");
        // One click moves the selection from _a to _b, and a lookup made outside any screen
        // follows it.
        assertEquals("test:gold_ingot_b", id(recipes.getRecipeFor(RecipeType.CRAFTING, ingot, level)));
        // first is the recipe found before the click; passing it as the previous match must not
        // override the selection.
        assertEquals("test:gold_ingot_b", id(recipes.getRecipeFor(RecipeType.CRAFTING, ingot, level, first)));

        game.run("open smithing");
        game.run("put 0 " + template);
        game.run("put 1 minecraft:golden_sword");
        game.run("put 2 minecraft:netherite_ingot");
        game.run("click");
        // Built to match what was put in slots 0, 1 and 2: template, base and addition.
        SmithingRecipeInput sword = new SmithingRecipeInput(stack(template), stack("minecraft:golden_sword"), stack("minecraft:netherite_ingot"));
        assertEquals("test:golden_sword_b", id(recipes.getRecipeFor(RecipeType.SMITHING, sword, level)));

        game.run("open furnace");
        game.run("put 0 minecraft:raw_gold");
        game.run("click");
        // The click was made in the furnace screen with raw gold and no fuel; smelting lookups
        // take a SingleRecipeInput.
        assertEquals("test:raw_gold_b", id(recipes.getRecipeFor(RecipeType.SMELTING, new SingleRecipeInput(stack("minecraft:raw_gold")), level)));
    }

    private static ItemStack stack(String item) {
        return new ItemStack(Items.get(item));
    }

    private static String id(Optional<? extends RecipeHolder<?>> recipe) {
        // Gives the id text, such as test:raw_gold_b; an empty result makes orElseThrow throw and
        // the test fails.
        return recipe.orElseThrow().id().location().toString();
    }
}
