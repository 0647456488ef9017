// Stand-in for the host (Minecraft): a player's items: 0-8 hotbar, 9-35 main, 36-39 armour, 40 offhand.
package net.minecraft.world.entity.player;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;

public class Inventory extends SimpleContainer {
    public final Player player;

    public Inventory(Player player) {
        super(null, 41);
        this.player = player;
    }

    // Fills stacks of the same item first, then empty slots; false if not all of it fitted
    public boolean add(ItemStack stack) {
        for (int slot = 0; slot < 36 && !stack.isEmpty(); slot++) {
            ItemStack held = getItem(slot);
            if (ItemStack.isSameItemSameComponents(held, stack)) {
                int moved = Math.max(0, Math.min(stack.getCount(), held.getMaxStackSize() - held.getCount()));
                held.grow(moved);
                stack.shrink(moved);
            }
        }
        for (int slot = 0; slot < 36 && !stack.isEmpty(); slot++) {
            if (getItem(slot).isEmpty()) {
                setItem(slot, stack.split(stack.getMaxStackSize()));
            }
        }
        return stack.isEmpty();
    }
}
