// Stand-in for the host (Minecraft): a furnace, blast furnace or smoker: slot 0 input, 1 fuel, 2 result.
package net.minecraft.world.level.block.entity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractFurnaceMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.block.AbstractFurnaceBlock;
import net.minecraft.world.level.block.state.BlockState;

public abstract class AbstractFurnaceBlockEntity extends BaseContainerBlockEntity {
    protected NonNullList<ItemStack> items = NonNullList.withSize(3, ItemStack.EMPTY);
    private int litTimeRemaining;
    private int litTotalTime;
    private int cookingTimer;
    private int cookingTotalTime;
    final ContainerData dataAccess = index -> switch (index) {
        case 0 -> litTimeRemaining;
        case 1 -> litTotalTime;
        case 2 -> cookingTimer;
        // Any index past 2 gives the total cooking time here, whereas Minecraft's furnace data
        // gives 0 for an unknown index.
        default -> cookingTotalTime;
    };
    private final Map<ResourceKey<Recipe<?>>, Integer> recipesUsed = new HashMap<>();

    protected AbstractFurnaceBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    public static void serverTick(ServerLevel level, BlockPos pos, BlockState state, AbstractFurnaceBlockEntity furnace) {
        // The host's own cooking, of an input that one recipe matches, is left out of the stand-in; the flame burns down
        if (furnace.litTimeRemaining > 0) {
            furnace.litTimeRemaining--;
        }
        if (state.getValue(AbstractFurnaceBlock.LIT) != furnace.litTimeRemaining > 0) {
            level.setBlock(pos, state.setValue(AbstractFurnaceBlock.LIT, furnace.litTimeRemaining > 0), 3);
        }
    }

    public abstract AbstractFurnaceMenu createMenu(int containerId, Inventory inventory);

    public void setRecipeUsed(RecipeHolder<?> recipe) {
        // A null recipe throws here, whereas Minecraft's furnace ignores it.
        recipesUsed.merge(recipe.id(), 1, Integer::sum);
    }

    @Override
    public int getContainerSize() {
        return items.size();
    }

    @Override
    public ItemStack getItem(int slot) {
        return items.get(slot);
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        // The stack is stored as given, whereas Minecraft's furnace also resets cooking progress
        // when slot 0 gets a different item.
        items.set(slot, stack);
    }

    @Override
    public ItemStack removeItem(int slot, int count) {
        return items.get(slot).split(count);
    }
}
