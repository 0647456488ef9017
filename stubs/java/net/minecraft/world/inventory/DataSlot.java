// Stand-in for the host (Minecraft): a number a menu shares with its screen.
package net.minecraft.world.inventory;

public abstract class DataSlot {
    public abstract int get();

    public abstract void set(int value);
}
