// Stand-in for the host (Minecraft): a container that tells its menu of every change, as the host's menus listen to theirs.
package net.minecraft.world;

import net.minecraft.core.NonNullList;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;

public class SimpleContainer implements Container {
    private final AbstractContainerMenu menu;
    private final NonNullList<ItemStack> items;

    public SimpleContainer(AbstractContainerMenu menu, int size) {
        this.menu = menu;
        this.items = NonNullList.withSize(size, ItemStack.EMPTY);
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
        // Unlike the host, setItem here does not cut the stack down to the maximum stack size.
        items.set(slot, stack);
        setChanged();
    }

    @Override
    public ItemStack removeItem(int slot, int count) {
        ItemStack taken = items.get(slot).split(count);
        if (!taken.isEmpty()) {
            setChanged();
        }
        return taken;
    }

    @Override
    public void setChanged() {
        if (menu != null) {
            menu.slotsChanged(this);
        }
    }
}
