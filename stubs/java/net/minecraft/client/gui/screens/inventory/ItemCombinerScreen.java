// Stand-in for the host (Minecraft): the screen of a menu that combines items; subInit is each kind's own part of init.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ItemCombinerMenu;

public abstract class ItemCombinerScreen<T extends ItemCombinerMenu> extends AbstractContainerScreen<T> {
    public ItemCombinerScreen(T menu, Inventory playerInventory, Component title, Identifier menuResource) {
        super(menu, playerInventory, title);
    }

    @Override
    protected void init() {
        super.init();
        subInit();
    }

    protected void subInit() {
    }
}
