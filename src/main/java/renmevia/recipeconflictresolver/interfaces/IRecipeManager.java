/*
 * Exposes the RecipeMap held by an implementing object.
 */
package renmevia.recipeconflictresolver.interfaces;

import net.minecraft.world.item.crafting.RecipeMap;

public interface IRecipeManager {
    RecipeMap getRecipeMap();
}
