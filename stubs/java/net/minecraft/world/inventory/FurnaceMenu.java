// Stand-in for the host (Minecraft): the furnace's menu.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.crafting.RecipeType;

public class FurnaceMenu extends AbstractFurnaceMenu {
    public FurnaceMenu(int containerId, Inventory inventory, Container container, ContainerData data) {
        // Menu type and input set are null here, unlike in the host.
        super(null, RecipeType.SMELTING, null, RecipeBookType.FURNACE, containerId, inventory, container, data);
    }
}
