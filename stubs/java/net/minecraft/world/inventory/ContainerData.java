// Stand-in for the host (Minecraft): numbers a block entity shares with its menu.
package net.minecraft.world.inventory;

@FunctionalInterface
public interface ContainerData {
    int get(int index);
}
