/*
 * Declares per-menu state for choosing between recipes: the current index and the count of
 * conflicting recipes, the craft slots, the owner, the raw input container and a machine flag. The
 * item-id and recipe-type members have defaults, so implementers may leave them out.
 */
package renmevia.recipeconflictresolver.interfaces;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.crafting.RecipeType;

public interface CraftingMenuAccessor {
    int getCurrentRecipeIndex();
    void setCurrentRecipeIndex(int index);
    int getConflictingRecipeCount();
    void setConflictingRecipeCount(int count);
    CraftingContainer recipeConflictManager$getCraftSlots();
    Player getMenuOwner();
    Container getRawInputContainer();
    boolean isMachineMenu();

    default int recipeConflictManager$getNextItemId() { return 0; }
    default void recipeConflictManager$setNextItemId(int id) { }
    default int recipeConflictManager$getCurrentItemId() { return 0; }
    default void recipeConflictManager$setCurrentItemId(int id) { }
    default RecipeType<?> recipeConflictManager$getNativeRecipeType() { return RecipeType.SMELTING; }
}
