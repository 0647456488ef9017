// Stand-in for the host (Minecraft): the kind of a menu, which the host uses to open its screen on the client;
// the stand-in's client opens the screen itself, so menus are made without one.
package net.minecraft.world.inventory;

public final class MenuType<T extends AbstractContainerMenu> {
}
