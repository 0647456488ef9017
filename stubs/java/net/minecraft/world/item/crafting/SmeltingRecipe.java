// Stand-in for the host (Minecraft): a furnace recipe.
package net.minecraft.world.item.crafting;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class SmeltingRecipe extends AbstractCookingRecipe {
    /**
     * Unlike Minecraft's furnace recipe, this takes no group, category or experience.
     */
    public SmeltingRecipe(Item ingredient, ItemStack result, int cookingTime) {
        super(ingredient, result, cookingTime);
    }

    @Override
    public RecipeType<SmeltingRecipe> getType() {
        return RecipeType.SMELTING;
    }
}
