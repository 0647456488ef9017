// Stand-in for the host (Minecraft): a menu that makes one result of inputs in slots 0-2: result 3, inventory 4-39.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class ItemCombinerMenu extends AbstractContainerMenu {
    protected final ContainerLevelAccess access;
    protected final Player player;
    protected final Container inputSlots;
    protected final ResultContainer resultSlots = new ResultContainer();

    // The only constructor: Mixin injects into the first one
    public ItemCombinerMenu(MenuType<?> menuType, int containerId, Inventory inventory, ContainerLevelAccess access) {
        super(menuType, containerId);
        this.access = access;
        this.player = inventory.player;
        // Three input slots for every kind here; Minecraft's combiner menus take their input count
        // and slot rules from a slot definition, so anvils have two.
        this.inputSlots = new SimpleContainer(this, 3);
        for (int slot = 0; slot < 3; slot++) {
            addSlot(new Slot(inputSlots, slot));
        }
        addSlot(new Slot(resultSlots, 0) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                return false;
            }

            @Override
            public void onTake(Player taker, ItemStack stack) {
                ItemCombinerMenu.this.onTake(taker, stack);
            }
        });
        addStandardInventorySlots(inventory);
    }

    protected abstract void onTake(Player player, ItemStack stack);

    public abstract void createResult();

    @Override
    public void slotsChanged(Container container) {
        super.slotsChanged(container);
        if (container == inputSlots) {
            createResult();
        }
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        return moveToOtherSide(player, index, 4);
    }
}
