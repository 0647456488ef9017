/*
 * Gives every AbstractFurnaceMenu the state that AbstractContainerMenuMixin reads and writes. That
 * state is four ints synced as data slots, plus the owning player and the furnace container, both
 * captured at the end of the full constructor. It also exposes the menu's recipe type and its
 * ContainerData, the latter through IFurnaceMenu. Shift-clicking the result slot on the server is
 * replaced by a loop that keeps moving the output into the player's inventory, running the take
 * handling and a broadcast after each move.
 */
package renmevia.recipeconflictresolver.mixin.menu;

import renmevia.recipeconflictresolver.interfaces.CraftingMenuAccessor;
import renmevia.recipeconflictresolver.interfaces.IFurnaceMenu;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractFurnaceMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.inventory.DataSlot;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.RecipeBookMenu;
import net.minecraft.world.inventory.RecipeBookType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.AbstractCookingRecipe;
import net.minecraft.world.item.crafting.RecipePropertySet;
import net.minecraft.world.item.crafting.RecipeType;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Applied to the shared base of the furnace, blast furnace and smoker menus, so all three carry
 * the same state.
 */
@Mixin(value = AbstractFurnaceMenu.class, remap = false)
public abstract class FurnaceMenuMixin extends RecipeBookMenu implements CraftingMenuAccessor, IFurnaceMenu  {

    public FurnaceMenuMixin(MenuType<?> type, int containerId) {
        super(type, containerId);
    }

    /**
     * Same meaning as in the crafting menu: raw selection index, conflict count, and next and
     * current output item ids.
     */
    @Unique private int currentRecipeIndex = 0;
    @Unique private int conflictingRecipeCount = 0;
    @Unique private int nextItemIdTracker = 0;
    @Unique private int currentItemIdTracker = 0;
    /**
     * Null until the constructor hook runs; the broadcast hook returns early while it is null.
     */
    @Unique private Player playerOwner;
    /**
     * The furnace's own container, whose slot 0 the broadcast hook reads as the input.
     */
    @Unique private Container furnaceContainer;

    /**
     * The menu's recipe type, used to choose which recipe types are scanned.
     */
    @Shadow @Final RecipeType<? extends AbstractCookingRecipe> recipeType;
    @Shadow @Final ContainerData data;

    // Targets the full constructor:
    // [MenuType, RecipeType, ResourceKey, RecipeBookType, Int, Inventory, Container, ContainerData]
    @Inject(method = "<init>(Lnet/minecraft/world/inventory/MenuType;Lnet/minecraft/world/item/crafting/RecipeType;Lnet/minecraft/resources/ResourceKey;Lnet/minecraft/world/inventory/RecipeBookType;ILnet/minecraft/world/entity/player/Inventory;Lnet/minecraft/world/Container;Lnet/minecraft/world/inventory/ContainerData;)V", at = @At("TAIL"))
    private void onInit(
            MenuType<?> menuType,
            RecipeType<? extends AbstractCookingRecipe> recipeType,
            ResourceKey<RecipePropertySet> allowedInputs,
            RecipeBookType recipeBookType,
            int containerId,
            Inventory inventory,
            Container container,
            ContainerData data,
            CallbackInfo ci) {
        // Player and container are captured at the tail, so they are set before any broadcast can
        // reach the conflict hook.
        this.playerOwner = inventory.player;
        this.furnaceContainer = container;

        // Added after the menu's own data, in the same order on server and client, so the indices
        // match and each value lands in the right field.
        this.addDataSlot(new DataSlot() { @Override public int get() { return FurnaceMenuMixin.this.currentRecipeIndex; } @Override public void set(int value) { FurnaceMenuMixin.this.currentRecipeIndex = value; } });
        this.addDataSlot(new DataSlot() { @Override public int get() { return FurnaceMenuMixin.this.conflictingRecipeCount; } @Override public void set(int value) { FurnaceMenuMixin.this.conflictingRecipeCount = value; } });
        this.addDataSlot(new DataSlot() { @Override public int get() { return FurnaceMenuMixin.this.nextItemIdTracker; } @Override public void set(int value) { FurnaceMenuMixin.this.nextItemIdTracker = value; } });
        this.addDataSlot(new DataSlot() { @Override public int get() { return FurnaceMenuMixin.this.currentItemIdTracker; } @Override public void set(int value) { FurnaceMenuMixin.this.currentItemIdTracker = value; } });
    }

    @Override public int getCurrentRecipeIndex() { return this.currentRecipeIndex; }
    @Override public void setCurrentRecipeIndex(int index) { this.currentRecipeIndex = index; }
    @Override public int getConflictingRecipeCount() { return this.conflictingRecipeCount; }
    @Override public void setConflictingRecipeCount(int count) { this.conflictingRecipeCount = count; }

    @Override public int recipeConflictManager$getNextItemId() { return this.nextItemIdTracker; }
    @Override public void recipeConflictManager$setNextItemId(int id) { this.nextItemIdTracker = id; }
    @Override public int recipeConflictManager$getCurrentItemId() { return this.currentItemIdTracker; }
    @Override public void recipeConflictManager$setCurrentItemId(int id) { this.currentItemIdTracker = id; }

    /**
     * Callers must handle null here, for example by checking isMachineMenu first.
     */
    @Override
    public CraftingContainer recipeConflictManager$getCraftSlots() { return null; } // Furnaces do not use 3x3 grids

    @Override
    public Container getRawInputContainer() { return this.furnaceContainer; }

    @Override
    public Player getMenuOwner() { return this.playerOwner; }

    @Override
    public boolean isMachineMenu() { return true; }

    @Override
    public RecipeType<?> recipeConflictManager$getNativeRecipeType() {
        // Returns the shadowed type, which the broadcast hook uses to decide which recipe types
        // stay in its scan.
        return this.recipeType;
    }

    @Override
    public ContainerData data() {
        // Exposes the shadowed ContainerData through IFurnaceMenu.
        return this.data;
    }

    @Inject(method = "quickMoveStack", at = @At("HEAD"), cancellable = true)
    private void onQuickMoveStack(Player playerEntity, int slotIndex, CallbackInfoReturnable<ItemStack> cir) {
        // Only shift-clicks on result slot 2 are taken over; other slots use vanilla handling.
        if (slotIndex == 2 && playerEntity != null) {
            Slot outputSlot = this.slots.get(2);
            // Runs only on the server; on the client the vanilla method continues.
            if (outputSlot != null && outputSlot.hasItem() && !playerEntity.level().isClientSide()) {
                // A snapshot of the output before any move, used as the return value and to detect
                // a change of item.
                ItemStack resultCopy = outputSlot.getItem().copy();

                // Example: a 64 stack with room for 40 moves 40 and leaves 24. The slot still
                // holds the same item, so the loop tries again. That move fails, the counts differ
                // (24 vs 64), and the non-empty snapshot is returned.
                while (outputSlot.hasItem()) {
                    ItemStack currentOutput = outputSlot.getItem();
                    // We attempt to move the output to the player's inventory range of indices 3 to 39
                    if (!this.moveItemStackTo(currentOutput, 3, 39, true)) {
                        // Nothing moved at all: an empty result ends the caller's shift-click loop
                        if (currentOutput.getCount() == resultCopy.getCount()) resultCopy = ItemStack.EMPTY;
                        break;
                    }
                    // The quick-craft and take callbacks run after each successful move, so the
                    // result slot's take handling fires for what was moved.
                    outputSlot.onQuickCraft(currentOutput, resultCopy);
                    outputSlot.onTake(playerEntity, currentOutput);
                    // Each broadcast also runs the conflict hook, which may rewrite the output
                    // slot before the next pass.
                    this.broadcastChanges();
                    // Stops once the slot is empty or holds a different item or components than
                    // the original output.
                    if (!outputSlot.hasItem() || !ItemStack.isSameItemSameComponents(outputSlot.getItem(), resultCopy)) {
                        break;
                    }
                }
                cir.setReturnValue(resultCopy);
                cir.cancel(); // Override Mojang's default logic
            }
        }
    }
}
