/*
 * Exposes a menu's ContainerData to code that holds only this interface.
 */
package renmevia.recipeconflictresolver.interfaces;

import net.minecraft.world.inventory.ContainerData;

public interface IFurnaceMenu {
    ContainerData data();
}
