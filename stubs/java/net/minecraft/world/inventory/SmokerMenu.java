// Stand-in for the host (Minecraft): the smoker's menu.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.crafting.RecipeType;

public class SmokerMenu extends AbstractFurnaceMenu {
    public SmokerMenu(int containerId, Inventory inventory, Container container, ContainerData data) {
        // Unlike Minecraft's smoker menu, this passes a null menu type and a null recipe property
        // set.
        super(null, RecipeType.SMOKING, null, RecipeBookType.SMOKER, containerId, inventory, container, data);
    }
}
