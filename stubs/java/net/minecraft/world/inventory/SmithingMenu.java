// Stand-in for the host (Minecraft): the smithing table: template, base and addition make the result.
package net.minecraft.world.inventory;

import java.util.Optional;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SmithingRecipe;
import net.minecraft.world.item.crafting.SmithingRecipeInput;

public class SmithingMenu extends ItemCombinerMenu {
    public SmithingMenu(int containerId, Inventory inventory, ContainerLevelAccess access) {
        super(null, containerId, inventory, access);
    }

    @Override
    public void createResult() {
        SmithingRecipeInput input = new SmithingRecipeInput(inputSlots.getItem(0), inputSlots.getItem(1), inputSlots.getItem(2));
        Optional<RecipeHolder<SmithingRecipe>> recipe = player.level() instanceof ServerLevel level ? level.recipeAccess().getRecipeFor(RecipeType.SMITHING, input, level) : Optional.empty();
        resultSlots.setItem(0, recipe.map(holder -> holder.value().assemble(input)).orElse(ItemStack.EMPTY));
    }

    @Override
    protected void onTake(Player player, ItemStack stack) {
        // Each input loses one item; Minecraft also awards the used recipe and plays the smithing
        // sound.
        for (int slot = 0; slot < 3; slot++) {
            inputSlots.removeItem(slot, 1);
        }
    }
}
