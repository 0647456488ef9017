// Stand-in for the host (Minecraft): the crafting table: 0 result, 1-9 grid, 10-45 inventory.
package net.minecraft.world.inventory;

import java.util.Optional;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeType;

public class CraftingMenu extends AbstractCraftingMenu {
    private final ContainerLevelAccess access;
    private final Player player;
    private boolean placingRecipe;

    public CraftingMenu(int containerId, Inventory inventory, ContainerLevelAccess access) {
        super(null, containerId, 3, 3);
        this.access = access;
        this.player = inventory.player;
        addResultAndGridSlots();
        addStandardInventorySlots(inventory);
    }

    protected static void slotChangedCraftingGrid(AbstractContainerMenu menu, ServerLevel level, Player player, CraftingContainer craftSlots, ResultContainer resultSlots, RecipeHolder<CraftingRecipe> recipeHint) {
        CraftingInput input = craftSlots.asCraftInput();
        Optional<RecipeHolder<CraftingRecipe>> recipe = level.getServer().getRecipeManager().getRecipeFor(RecipeType.CRAFTING, input, level, recipeHint);
        // The result is set whatever setRecipeUsed gives, with no feature check and no slot
        // packet; Minecraft leaves the slot empty when setRecipeUsed refuses the recipe and sends
        // the new result to the player.
        recipe.ifPresent(holder -> resultSlots.setRecipeUsed((ServerPlayer) player, holder));
        resultSlots.setItem(0, recipe.map(holder -> holder.value().assemble(input)).orElse(ItemStack.EMPTY));
    }

    @Override
    public void slotsChanged(Container container) {
        if (!placingRecipe) {
            access.execute((level, pos) -> {
                if (level instanceof ServerLevel serverLevel) {
                    slotChangedCraftingGrid(this, serverLevel, player, craftSlots, resultSlots, null);
                }
            });
        }
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        return moveToOtherSide(player, index, 10);
    }
}
