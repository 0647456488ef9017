// Stand-in for the host (Minecraft): a crafting grid.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingInput;

public class CraftingContainer extends SimpleContainer {
    private final int width;
    private final int height;

    public CraftingContainer(AbstractContainerMenu menu, int width, int height) {
        super(menu, width * height);
        this.width = width;
        this.height = height;
    }

    public CraftingInput asCraftInput() {
        return asPositionedCraftInput().input();
    }

    public CraftingInput.Positioned asPositionedCraftInput() {
        List<ItemStack> items = new ArrayList<>();
        for (int slot = 0; slot < getContainerSize(); slot++) {
            items.add(getItem(slot));
        }
        return CraftingInput.ofPositioned(width, height, items);
    }
}
