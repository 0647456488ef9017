// Stand-in for the host (Minecraft): a player, with an inventory and the menu it has open.
package net.minecraft.world.entity.player;

import java.util.UUID;

import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.level.Level;

public abstract class Player {
    private final Level level;
    private final UUID uuid;
    private final Inventory inventory;
    public final InventoryMenu inventoryMenu;
    public AbstractContainerMenu containerMenu;

    protected Player(Level level, UUID uuid) {
        this.level = level;
        this.uuid = uuid;
        this.inventory = new Inventory(this);
        // Passes true for every player, while the host passes true only when the level is not
        // client-side.
        this.inventoryMenu = new InventoryMenu(inventory, true, this);
        this.containerMenu = inventoryMenu;
    }

    public Level level() {
        return level;
    }

    public UUID getUUID() {
        return uuid;
    }

    public Inventory getInventory() {
        return inventory;
    }
}
