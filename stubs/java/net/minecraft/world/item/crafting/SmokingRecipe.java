// Stand-in for the host (Minecraft): a smoker recipe.
package net.minecraft.world.item.crafting;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class SmokingRecipe extends AbstractCookingRecipe {
    /**
     * Unlike Minecraft's smoker recipe, this takes no group, category or experience.
     */
    public SmokingRecipe(Item ingredient, ItemStack result, int cookingTime) {
        super(ingredient, result, cookingTime);
    }

    @Override
    public RecipeType<SmokingRecipe> getType() {
        return RecipeType.SMOKING;
    }
}
