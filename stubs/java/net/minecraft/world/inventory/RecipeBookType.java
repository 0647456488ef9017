// Stand-in for the host (Minecraft): which recipe book a menu shows.
package net.minecraft.world.inventory;

public enum RecipeBookType {
    /**
     * The host also has CRAFTING, which this stub leaves out.
     */
    FURNACE, BLAST_FURNACE, SMOKER
}
