// Stand-in for the host (Minecraft): a menu with a crafting grid and its result.
package net.minecraft.world.inventory;

public abstract class AbstractCraftingMenu extends RecipeBookMenu {
    protected final CraftingContainer craftSlots;
    protected final ResultContainer resultSlots = new ResultContainer();

    public AbstractCraftingMenu(MenuType<?> menuType, int containerId, int width, int height) {
        super(menuType, containerId);
        this.craftSlots = new CraftingContainer(this, width, height);
    }

    // Slot 0 the result, then the grid
    protected void addResultAndGridSlots() {
        addSlot(new ResultSlot(craftSlots, resultSlots, 0));
        for (int slot = 0; slot < craftSlots.getContainerSize(); slot++) {
            addSlot(new Slot(craftSlots, slot));
        }
    }
}
