// Stand-in for the host (Minecraft): a menu: numbered slots over containers, and the numbers shared with its screen.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    public final NonNullList<Slot> slots = NonNullList.create();
    private final List<DataSlot> dataSlots = new ArrayList<>();
    public final int containerId;
    private int stateId;

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
        this.containerId = containerId;
    }

    protected Slot addSlot(Slot slot) {
        slot.index = slots.size();
        slots.add(slot);
        return slot;
    }

    // The player's main inventory, then the hotbar
    protected void addStandardInventorySlots(Container inventory) {
        for (int slot = 9; slot < 36; slot++) {
            addSlot(new Slot(inventory, slot));
        }
        for (int slot = 0; slot < 9; slot++) {
            addSlot(new Slot(inventory, slot));
        }
    }

    protected DataSlot addDataSlot(DataSlot dataSlot) {
        dataSlots.add(dataSlot);
        return dataSlot;
    }

    public void broadcastChanges() {
        // The screen shows this same menu, so there is nothing to send
    }

    public void slotsChanged(Container container) {
        broadcastChanges();
    }

    public abstract ItemStack quickMoveStack(Player player, int index);

    // The host's shift-click: a slot below inventoryStart goes to the player's inventory, an inventory slot into the menu
    protected ItemStack moveToOtherSide(Player player, int index, int inventoryStart) {
        Slot slot = slots.get(index);
        ItemStack stack = slot.getItem();
        ItemStack moved = stack.copy();
        boolean done = index < inventoryStart ? moveItemStackTo(stack, inventoryStart, slots.size(), true) : moveItemStackTo(stack, 0, inventoryStart, false);
        if (!done) {
            return ItemStack.EMPTY;
        }
        slot.set(stack.isEmpty() ? ItemStack.EMPTY : stack);
        slot.onTake(player, stack);
        return moved;
    }

    // Moves the stack into slots start..end-1: onto stacks of the same item first, then into empty slots
    protected boolean moveItemStackTo(ItemStack stack, int start, int end, boolean reverse) {
        int before = stack.getCount();
        for (int pass = 0; pass < 2; pass++) {
            for (int step = 0; step < end - start && !stack.isEmpty(); step++) {
                Slot slot = slots.get(reverse ? end - 1 - step : start + step);
                ItemStack held = slot.getItem();
                if (pass == 0 && ItemStack.isSameItemSameComponents(held, stack)) {
                    int moved = Math.max(0, Math.min(stack.getCount(), stack.getMaxStackSize() - held.getCount()));
                    held.grow(moved);
                    stack.shrink(moved);
                    slot.setChanged();
                } else if (pass == 1 && held.isEmpty() && slot.mayPlace(stack)) {
                    slot.set(stack.split(stack.getMaxStackSize()));
                }
            }
        }
        return stack.getCount() != before;
    }

    public void setRemoteSlot(int slot, ItemStack stack) {
        // The host remembers what the client was last sent; the client shares this menu
    }

    public int incrementStateId() {
        stateId = stateId + 1 & 32767;
        return stateId;
    }

    public ItemStack getCarried() {
        // The console never holds a stack on the cursor
        return ItemStack.EMPTY;
    }
}
