/*
 * Lets a player choose among several crafting recipes that match the same items in the inventory's
 * 2x2 grid. Four extra integers (the stored selection, the number of matches, and the item ids of
 * the current and next outputs) are kept on the menu and sent to the client through data slots
 * registered at construction. After every grid change, the server reads the player's stored choice
 * from RecipeSelectionManager, assembles that recipe's result into the output slot, and records
 * both ids. Shift-clicking the output is replaced by a loop that crafts repeatedly with the same
 * choice until the output changes or the inventory is full.
 */
package renmevia.recipeconflictresolver.mixin.menu;

import renmevia.recipeconflictresolver.helper.RecipeMatcher;
import renmevia.recipeconflictresolver.helper.RecipeSelectionManager;
import renmevia.recipeconflictresolver.interfaces.CraftingMenuAccessor;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractCraftingMenu;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.inventory.DataSlot;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.RecipeType;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = InventoryMenu.class, remap = false)
public abstract class InventoryMenuMixin extends AbstractCraftingMenu implements CraftingMenuAccessor {
    /**
     * The menu's player: its level decides whether matching runs, its UUID keys the stored choice,
     * and its cursor stack decides whether the output may be replaced.
     */
    @Shadow @Final private Player owner;

    /**
     * Raw index from RecipeSelectionManager, not reduced by the match count; readers take it
     * modulo conflictingRecipeCount.
     */
    @Unique private int currentRecipeIndex = 0;
    @Unique private int conflictingRecipeCount = 0;
    /**
     * Registry id of the output the following choice would give; 0 when there is no alternative.
     */
    @Unique private int nextItemIdTracker = 0;
    @Unique private int currentItemIdTracker = 0;

    public InventoryMenuMixin(MenuType<?> menuType, int containerId, int width, int height) {
        super(menuType, containerId, width, height);
    }

    @Inject(method = "<init>(Lnet/minecraft/world/entity/player/Inventory;ZLnet/minecraft/world/entity/player/Player;)V", at = @At("TAIL"))
    private void onInit(Inventory inventory, boolean active, Player owner, CallbackInfo ci) {
        // The four slots take their indices from registration order, and the client builds the
        // menu through the same constructor, so both sides map the values identically.
        this.addDataSlot(new DataSlot() { public int get() { return InventoryMenuMixin.this.currentRecipeIndex; } public void set(int value) { InventoryMenuMixin.this.currentRecipeIndex = value; } });
        this.addDataSlot(new DataSlot() { public int get() { return InventoryMenuMixin.this.conflictingRecipeCount; } public void set(int value) { InventoryMenuMixin.this.conflictingRecipeCount = value; } });
        this.addDataSlot(new DataSlot() { public int get() { return InventoryMenuMixin.this.nextItemIdTracker; } public void set(int value) { InventoryMenuMixin.this.nextItemIdTracker = value; } });
        this.addDataSlot(new DataSlot() { public int get() { return InventoryMenuMixin.this.currentItemIdTracker; } public void set(int value) { InventoryMenuMixin.this.currentItemIdTracker = value; } });
    }

    @Override public int getCurrentRecipeIndex() { return this.currentRecipeIndex; }
    @Override public void setCurrentRecipeIndex(int index) { this.currentRecipeIndex = index; }
    @Override public int getConflictingRecipeCount() { return this.conflictingRecipeCount; }
    @Override public void setConflictingRecipeCount(int count) { this.conflictingRecipeCount = count; }
    @Override public int recipeConflictManager$getNextItemId() { return this.nextItemIdTracker; }
    @Override public void recipeConflictManager$setNextItemId(int id) { this.nextItemIdTracker = id; }
    @Override public int recipeConflictManager$getCurrentItemId() { return this.currentItemIdTracker; }
    @Override public void recipeConflictManager$setCurrentItemId(int id) { this.currentItemIdTracker = id; }

    @Override
    public boolean isMachineMenu() {
        return false;
    }

    @Override
    public CraftingContainer recipeConflictManager$getCraftSlots() {
        return this.craftSlots;
    }

    @Override
    public Container getRawInputContainer() {
        return this.craftSlots;
    }

    @Override
    public Player getMenuOwner() {
        return this.owner;
    }

    @Override
    public RecipeType<?> recipeConflictManager$getNativeRecipeType() {
        return RecipeType.CRAFTING;
    }

    @Inject(
                method = "slotsChanged",
                at = @At("TAIL")
        )
        private void onSlotsChangedFinal(Container container, CallbackInfo ci) {
            // Without an owner there is no UUID to look up a stored choice, so the vanilla result
            // stands.
            if (this.owner == null) return;
            // Matching runs only on the server; the client learns the results through the data
            // slots.
            if (this.owner.level() instanceof ServerLevel level) {

                List<CraftingRecipe> conflicts = RecipeMatcher.getAllMatchingRecipes(this.craftSlots, level);

                this.conflictingRecipeCount = conflicts.size();

                CraftingInput craftInput = this.craftSlots.asPositionedCraftInput().input();
                // The key is built from the grid contents, so each distinct arrangement keeps its
                // own stored choice per player.
                String key = RecipeSelectionManager.getConflictKey(craftInput);
                this.currentRecipeIndex = RecipeSelectionManager.getSelectedIndex(this.owner.getUUID(), key);

                if (conflicts.size() > 1) {
                    // Example: 3 matches and a stored index of 4 give current 4 % 3 = 1 and next 5
                    // % 3 = 2; a stored index of 2 gives current 2 and next wraps to 0.
                    int currentChoiceIndex = this.currentRecipeIndex % conflicts.size();
                    CraftingRecipe currentRecipe = conflicts.get(currentChoiceIndex);
                    ItemStack currentPredictedOutput = currentRecipe.assemble(craftInput);
                    this.currentItemIdTracker = BuiltInRegistries.ITEM.getId(currentPredictedOutput.getItem());

                    int nextChoiceIndex = (this.currentRecipeIndex + 1) % conflicts.size();
                    CraftingRecipe nextRecipe = conflicts.get(nextChoiceIndex);
                    ItemStack nextPredictedOutput = nextRecipe.assemble(craftInput);
                    this.nextItemIdTracker = BuiltInRegistries.ITEM.getId(nextPredictedOutput.getItem());

                    // While the cursor holds a stack, the result slot keeps whatever vanilla
                    // placed there.
                    if (this.owner.containerMenu.getCarried().isEmpty()) this.resultSlots.setItem(0, currentPredictedOutput);
                } else if (conflicts.size() == 1) {

                    ItemStack singleOutput = conflicts.get(0).assemble(craftInput);
                    this.currentItemIdTracker = BuiltInRegistries.ITEM.getId(singleOutput.getItem());
                    // One match has no alternative, so the next id is cleared and the client shows
                    // no cycle target.
                    this.nextItemIdTracker = 0;
                    if (this.owner.containerMenu.getCarried().isEmpty()) this.resultSlots.setItem(0, singleOutput);

                } else if (conflicts.size() == 0) {
                    // No match leaves the result slot to vanilla and only clears both ids.
                    this.nextItemIdTracker = 0;
                    this.currentItemIdTracker = 0;
                }

                // Pushes the changed data slots and the result slot to the client right away.
                this.broadcastChanges();
            }
        }
        @Inject(
            method = "quickMoveStack",
            at = @At("HEAD"),
            cancellable = true
    )
    private void onQuickMoveStack(Player player, int slotIndex, CallbackInfoReturnable<ItemStack> cir) {

        // Only the output slot is handled here; every other slot falls through to vanilla
        // quick-move.
        if (slotIndex == 0 && player != null) {

            Slot outputSlot = this.slots.get(0);
            if (outputSlot == null || !outputSlot.hasItem()) return;


            // slotsChanged reloads the index on every craft, so the value captured here is written
            // back after each pass.
            int lockedSelectionIndex = this.currentRecipeIndex; // Save the original selection

            ItemStack resultCopy = ItemStack.EMPTY;
            ItemStack movedCopy = ItemStack.EMPTY; // What was crafted and moved; empty ends the caller's shift-click loop


            // Each pass crafts one result, consumes the ingredients and lets the grid recompute
            // its output.
            while (outputSlot.hasItem()) {

                ItemStack currentOutput = outputSlot.getItem();
                resultCopy = currentOutput.copy();

                // Targets slots 9 to 44, filling from the highest index down; a full inventory
                // stops the loop before any ingredients are taken.
                if (!this.moveItemStackTo(currentOutput, 9, 45, true)) {
                    break;
                }
                movedCopy = resultCopy;

                outputSlot.onQuickCraft(currentOutput, resultCopy);
                // onTake consumes the grid ingredients; without it the result would be duplicated.
                outputSlot.onTake(player, currentOutput);

                // Recomputes the output from the reduced grid so the next pass sees the same
                // chosen recipe.
                this.slotsChanged(this.craftSlots);

                this.currentRecipeIndex = lockedSelectionIndex;

                // Stops as soon as the ingredients run out or the grid now yields a different item
                // or components.
                if (!outputSlot.hasItem() || !ItemStack.isSameItemSameComponents(outputSlot.getItem(), resultCopy)) {
                    break;
                }
            }


            // Returns the last stack actually moved, or EMPTY if nothing was moved, and skips the
            // vanilla body.
            cir.setReturnValue(movedCopy);
            cir.cancel();
        }
    }
}
