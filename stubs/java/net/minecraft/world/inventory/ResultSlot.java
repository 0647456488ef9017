// Stand-in for the host (Minecraft): a crafting result slot; taking from it uses up one item of each grid slot.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class ResultSlot extends Slot {
    private final CraftingContainer craftSlots;

    public ResultSlot(CraftingContainer craftSlots, Container container, int slot) {
        super(container, slot);
        this.craftSlots = craftSlots;
    }

    @Override
    public boolean mayPlace(ItemStack stack) {
        return false;
    }

    @Override
    public void onTake(Player player, ItemStack stack) {
        for (int slot = 0; slot < craftSlots.getContainerSize(); slot++) {
            if (!craftSlots.getItem(slot).isEmpty()) {
                craftSlots.removeItem(slot, 1);
            }
        }
    }
}
