// Stand-in for the host (Minecraft): the player's own menu: 0 result, 1-4 grid, 5-8 armour, 9-44 inventory, 45 offhand.
package net.minecraft.world.inventory;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class InventoryMenu extends AbstractCraftingMenu {
    private final Player owner;

    public InventoryMenu(Inventory inventory, boolean active, Player owner) {
        super(null, 0, 2, 2);
        this.owner = owner;
        addResultAndGridSlots();
        for (int slot = 39; slot >= 36; slot--) {
            addSlot(new Slot(inventory, slot));
        }
        addStandardInventorySlots(inventory);
        addSlot(new Slot(inventory, 40));
    }

    @Override
    public void slotsChanged(Container container) {
        if (owner.level() instanceof ServerLevel level) {
            CraftingMenu.slotChangedCraftingGrid(this, level, owner, craftSlots, resultSlots, null);
        }
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // Shift-click here only swaps between slots 0-8 and the rest; Minecraft routes armour to
        // its armour slots.
        return moveToOtherSide(player, index, 9);
    }
}
