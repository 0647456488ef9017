// Stand-in for the host (Minecraft): a menu's result slot, with the recipe that made it.
package net.minecraft.world.inventory;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.crafting.RecipeHolder;

public class ResultContainer extends SimpleContainer {
    private RecipeHolder<?> recipeUsed;

    public ResultContainer() {
        super(null, 1);
    }

    public void setRecipeUsed(ServerPlayer player, RecipeHolder<?> recipe) {
        // The player is ignored here; the host may refuse a recipe the player has not unlocked.
        this.recipeUsed = recipe;
    }
}
