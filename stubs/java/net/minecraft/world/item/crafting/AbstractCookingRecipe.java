// Stand-in for the host (Minecraft): a furnace, blast furnace or smoker recipe.
package net.minecraft.world.item.crafting;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class AbstractCookingRecipe implements Recipe<SingleRecipeInput> {
    private final Item ingredient;
    private final ItemStack result;
    private final int cookingTime;

    protected AbstractCookingRecipe(Item ingredient, ItemStack result, int cookingTime) {
        this.ingredient = ingredient;
        this.result = result;
        this.cookingTime = cookingTime;
    }

    @Override
    public boolean matches(SingleRecipeInput input, Level level) {
        // This matches one exact item, whereas Minecraft's cooking recipe tests an Ingredient,
        // which may accept several items.
        return input.item().is(ingredient);
    }

    @Override
    public ItemStack assemble(SingleRecipeInput input) {
        return result.copy();
    }

    public int cookingTime() {
        return cookingTime;
    }

    @Override
    public abstract RecipeType<? extends AbstractCookingRecipe> getType();
}
