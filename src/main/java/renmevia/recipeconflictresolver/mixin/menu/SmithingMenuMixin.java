/*
 * Adds per-player choice among conflicting smithing recipes to the smithing table, mirroring the
 * crafting-grid behaviour. The mixin targets the shared item-combiner base, so each handler first
 * checks that the menu really is a smithing menu. Four integers (stored selection, match count,
 * current and next output item ids) go to the client through data slots added at construction.
 * After each input change, the server looks up the player's stored choice, assembles that recipe
 * into the result slot and records both ids. Shift-clicking the result is handled here, crafting
 * once per call.
 */
package renmevia.recipeconflictresolver.mixin.menu;

import renmevia.recipeconflictresolver.helper.RecipeMatcher;
import renmevia.recipeconflictresolver.helper.RecipeSelectionManager;
import renmevia.recipeconflictresolver.interfaces.CraftingMenuAccessor;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.inventory.DataSlot;
import net.minecraft.world.inventory.ItemCombinerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.ResultContainer;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.inventory.SmithingMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SmithingRecipe;
import net.minecraft.world.item.crafting.SmithingRecipeInput;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * ItemCombinerMenu is the base of other combining menus too, which is why slotsChanged and
 * quickMoveStack test for SmithingMenu.
 */
@Mixin(value = ItemCombinerMenu.class, remap = false)
public abstract class SmithingMenuMixin extends AbstractContainerMenu implements CraftingMenuAccessor {
    @Shadow @Final ContainerLevelAccess access;
    @Shadow @Final Player player;
    /**
     * The three smithing inputs at indices 0, 1 and 2, read directly to build the recipe input and
     * the conflict key.
     */
    @Shadow @Final Container inputSlots;
    /**
     * Output container whose slot 0 receives the chosen recipe's result when several recipes
     * match.
     */
    @Shadow @Final ResultContainer resultSlots;

    @Override
    public boolean isMachineMenu() {
        return false;
    }

    @Override
    public Player getMenuOwner() {
        return this.player;
    }

    protected SmithingMenuMixin(MenuType<?> menuType, int containerId) {
        super(menuType, containerId);
    }

    /**
     * Raw stored selection, reduced modulo the match count when used.
     */
    @Unique
    private int currentRecipeIndex = 0;
    @Unique
    private int conflictingRecipeCount = 0;

    @Unique
    private int nextItemIdTracker = 0;
    @Unique
    private int currentItemIdTracker = 0;

    /**
     * No SmithingMenu check here, so every ItemCombinerMenu subclass gets these four data slots,
     * in the same order on client and server.
     */
    @Inject(method = "<init>", at = @At("TAIL"))
    private void onInit(CallbackInfo ci) {

        this.addDataSlot(new DataSlot() {
            @Override
            public int get() { return SmithingMenuMixin.this.currentRecipeIndex; }

            @Override
            public void set(int value) { SmithingMenuMixin.this.currentRecipeIndex = value; }
        });

        this.addDataSlot(new DataSlot() {
            @Override
            public int get() { return SmithingMenuMixin.this.conflictingRecipeCount; }

            @Override
            public void set(int value) { SmithingMenuMixin.this.conflictingRecipeCount = value; }
        });

        this.addDataSlot(new DataSlot() {
            @Override public int get() { return SmithingMenuMixin.this.nextItemIdTracker; }
            @Override public void set(int value) { SmithingMenuMixin.this.nextItemIdTracker = value; }
        });

        this.addDataSlot(new DataSlot() {
            @Override public int get() { return SmithingMenuMixin.this.currentItemIdTracker; }
            @Override public void set(int value) { SmithingMenuMixin.this.currentItemIdTracker = value; }
        });
    }

    @Override
    public int getCurrentRecipeIndex() { return this.currentRecipeIndex; }

    @Override
    public void setCurrentRecipeIndex(int index) { this.currentRecipeIndex = index; }

    @Override
    public int getConflictingRecipeCount() { return this.conflictingRecipeCount; }

    @Override
    public void setConflictingRecipeCount(int count) { this.conflictingRecipeCount = count; }

    @Override
    public int recipeConflictManager$getNextItemId() { return this.nextItemIdTracker; }

    @Override
    public void recipeConflictManager$setNextItemId(int id) { this.nextItemIdTracker = id; }

    @Override
    public int recipeConflictManager$getCurrentItemId() { return this.currentItemIdTracker; }

    @Override
    public void recipeConflictManager$setCurrentItemId(int id) { this.currentItemIdTracker = id; }

    /**
     * The smithing inputs are not a CraftingContainer, so accessor callers get null here and must
     * use getRawInputContainer instead.
     */
    @Override
    public CraftingContainer recipeConflictManager$getCraftSlots() {
        return null;
    }

    @Override
    public Container getRawInputContainer() {
        return this.inputSlots;
    }

    @Override
    public RecipeType<?> recipeConflictManager$getNativeRecipeType() {
        return RecipeType.SMITHING;
    }

    @Inject(
            method = "slotsChanged",
            at = @At("TAIL")
    )
    private void onSmithingSlotsChanged(Container container, CallbackInfo ci) {

        // Other item-combiner menus keep their vanilla behaviour untouched.
        if (!((Object)this instanceof SmithingMenu)) {
            return;
        }
        // Matching and selection run only on the server; the client receives the outcome through
        // the data slots.
        if (this.player == null || this.player.level().isClientSide()) return;
        if (this.player.level() instanceof ServerLevel level) {

            List<SmithingRecipe> conflicts = RecipeMatcher.getAllMatchingSmithingRecipes(this.inputSlots, level);

            this.conflictingRecipeCount = conflicts.size();

            if (conflicts.size() > 1) {
                // Builds the recipe input from the three input slots in slot order, matching the
                // order used for matching.
                SmithingRecipeInput smithingInput = new SmithingRecipeInput(
                        this.inputSlots.getItem(0),
                        this.inputSlots.getItem(1),
                        this.inputSlots.getItem(2)
                );

                // The key is derived from the input container contents, so each combination of
                // inputs keeps its own stored choice per player.
                String conflictKey = RecipeSelectionManager.getContainerConflictKey(this.inputSlots);

                UUID playerUuid = this.player.getUUID();

                this.currentRecipeIndex = RecipeSelectionManager.getSelectedIndex(playerUuid, conflictKey);

                // Example: 2 matches and a stored index of 3 give current 3 % 2 = 1 and next 4 % 2
                // = 0, so the two choices alternate.
                int currentChoiceIndex = this.currentRecipeIndex % conflicts.size();
                SmithingRecipe currentRecipe = conflicts.get(currentChoiceIndex);
                ItemStack currentPredictedOutput = currentRecipe.assemble(smithingInput);
                this.currentItemIdTracker = BuiltInRegistries.ITEM.getId(currentPredictedOutput.getItem());

                int nextChoiceIndex = (this.currentRecipeIndex + 1) % conflicts.size();
                SmithingRecipe nextRecipe = conflicts.get(nextChoiceIndex);
                ItemStack nextPredictedOutput = nextRecipe.assemble(smithingInput);
                this.nextItemIdTracker = BuiltInRegistries.ITEM.getId(nextPredictedOutput.getItem());

                // Unlike the crafting grid, the result is replaced regardless of the player's
                // cursor stack.
                this.resultSlots.setItem(0, currentPredictedOutput);
            } else if (conflicts.size() == 1) {
                // With one match the index is reset and both ids cleared; the result slot keeps
                // what vanilla produced.
                this.currentRecipeIndex = 0;

                this.nextItemIdTracker = 0;
                this.currentItemIdTracker = 0;
            } else {
                // Zero matches clear both ids and leave the result slot to vanilla.
                this.nextItemIdTracker = 0;
                this.currentItemIdTracker = 0;
            }

            // Sends the updated data slots and result slot to the client immediately.
            this.broadcastChanges();
        }
    }

    @Inject(
            method = "quickMoveStack",
            at = @At("HEAD"),
            cancellable = true
    )
    private void onQuickMoveStack(Player playerEntity, int slotIndex, CallbackInfoReturnable<ItemStack> cir) {
        if (!((Object)this instanceof SmithingMenu)) {
            return;
        }

        // Slot 3 is the smithing output; shift-clicks on inputs or inventory slots go to vanilla.
        if (slotIndex == 3 && playerEntity != null) {

            Slot outputSlot = this.slots.get(3);
            if (outputSlot == null || !outputSlot.hasItem()) {
                return;
            }

            ItemStack originalStack = outputSlot.getItem();
            ItemStack resultCopy = originalStack.copy();

            // Moves the result into slots 4 to 39, filling from the highest index down;
            // setReturnValue on this cancellable callback also skips the vanilla body.
            if (!this.moveItemStackTo(originalStack, 4, 40, true)) {
                cir.setReturnValue(ItemStack.EMPTY);
                return;
            }

            // Reports the moved amount as a quick-craft before the slot is updated.
            outputSlot.onQuickCraft(originalStack, resultCopy);

            // A fully moved stack empties the slot; a partial move marks it changed so the
            // remainder syncs.
            if (originalStack.isEmpty()) {
                outputSlot.set(ItemStack.EMPTY);
            } else {
                outputSlot.setChanged();
            }

            // An unchanged count means nothing was moved, so EMPTY ends the shift-click without
            // consuming inputs.
            if (originalStack.getCount() == resultCopy.getCount()) {
                cir.setReturnValue(ItemStack.EMPTY);
                return;
            }

            // Consumes the smithing inputs for the one result taken; returning the copy lets the
            // caller's shift-click loop try again.
            outputSlot.onTake(playerEntity, originalStack);
            cir.setReturnValue(resultCopy);
            cir.cancel();
        }
    }
}
