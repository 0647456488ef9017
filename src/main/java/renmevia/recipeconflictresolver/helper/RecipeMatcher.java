/*
 * Finds every loaded recipe of one kind (crafting, smithing or smelting) that matches a given
 * input, with one static method per kind. Each method works only on a server level. It reads the
 * server's recipe manager, keeps the holders whose recipe type is the wanted one, casts them to
 * the concrete recipe class and tests each against an input record built from the caller's slots.
 * On any other level, such as a client one, each method returns an empty list, so callers see no
 * matches rather than an error.
 */
package renmevia.recipeconflictresolver.helper;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Container;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SingleRecipeInput;
import net.minecraft.world.item.crafting.SmeltingRecipe;
import net.minecraft.world.item.crafting.SmithingRecipe;
import net.minecraft.world.item.crafting.SmithingRecipeInput;
import net.minecraft.world.level.Level;

public class RecipeMatcher {
    public static List<CraftingRecipe> getAllMatchingRecipes(CraftingContainer inputMatrix, Level level) {
        if (level instanceof ServerLevel serverLevel) {
            RecipeManager manager = serverLevel.recipeAccess();
            CraftingInput craftingInput = inputMatrix.asCraftInput();

            // The cast relies on every recipe registered with the CRAFTING type being a
            // CraftingRecipe; a recipe of that type implemented otherwise would throw
            // ClassCastException here. Result order follows the order of the manager's getRecipes
            // collection.
            return manager.getRecipes().stream()
                    .filter(holder -> holder.value().getType() == RecipeType.CRAFTING)
                    .map(holder -> (CraftingRecipe) holder.value())
                    .filter(recipe -> recipe.matches(craftingInput, serverLevel))
                    .collect(Collectors.toList());
        }
        return Collections.emptyList();
    }

    public static List<SmithingRecipe> getAllMatchingSmithingRecipes(Container inputSlots, Level level) {
        if (level instanceof ServerLevel serverLevel) {
            // Container slots 0, 1 and 2 fill the record's three components in that order, so
            // callers must pass a container laid out that way.
            var smithingInput = new SmithingRecipeInput(
                    inputSlots.getItem(0),
                    inputSlots.getItem(1),
                    inputSlots.getItem(2)
            );
            RecipeManager manager = serverLevel.recipeAccess();
            return manager.getRecipes().stream()
                    .filter(holder -> holder.value().getType() == RecipeType.SMITHING)
                    .map(holder -> (SmithingRecipe) holder.value())
                    .filter(recipe -> recipe.matches(smithingInput, serverLevel))
                    .collect(Collectors.toList());
        }
        return Collections.emptyList();
    }

    public static List<SmeltingRecipe> getAllMatchingSmeltingRecipes(ItemStack inputStack, Level level) {
        if (level instanceof ServerLevel serverLevel) {
            // The stack is wrapped as it is: an empty stack is not filtered out and is simply
            // passed to each recipe's matches test.
            var smeltingInput = new SingleRecipeInput(inputStack);
            RecipeManager manager = serverLevel.recipeAccess();
            return manager.getRecipes().stream()
                    .filter(holder -> holder.value().getType() == RecipeType.SMELTING)
                    .map(holder -> (SmeltingRecipe) holder.value())
                    .filter(recipe -> recipe.matches(smeltingInput, serverLevel))
                    .collect(Collectors.toList());
        }
        return Collections.emptyList();
    }
}
