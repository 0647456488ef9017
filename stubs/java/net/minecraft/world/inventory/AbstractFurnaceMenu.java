// Stand-in for the host (Minecraft): a furnace kind's menu: 0 input, 1 fuel, 2 result, 3-38 inventory.
package net.minecraft.world.inventory;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.AbstractCookingRecipe;
import net.minecraft.world.item.crafting.RecipePropertySet;
import net.minecraft.world.item.crafting.RecipeType;

public abstract class AbstractFurnaceMenu extends RecipeBookMenu {
    final RecipeType<? extends AbstractCookingRecipe> recipeType;
    final ContainerData data;

    protected AbstractFurnaceMenu(MenuType<?> menuType, RecipeType<? extends AbstractCookingRecipe> recipeType, ResourceKey<RecipePropertySet> allowedInputs, RecipeBookType recipeBookType, int containerId, Inventory inventory, Container container, ContainerData data) {
        super(menuType, containerId);
        this.recipeType = recipeType;
        this.data = data;
        for (int slot = 0; slot < 3; slot++) {
            addSlot(new Slot(container, slot));
        }
        addStandardInventorySlots(inventory);
    }

    public boolean isLit() {
        return data.get(0) > 0;
    }

    public float getBurnProgress() {
        int cooked = data.get(2);
        int total = data.get(3);
        return total != 0 && cooked != 0 ? Math.min(1, (float) cooked / total) : 0;
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // Shift-click uses the common move between slots 0-2 and the inventory; Minecraft's
        // furnace sends smeltables to the input and fuels to the fuel slot.
        return moveToOtherSide(player, index, 3);
    }
}
