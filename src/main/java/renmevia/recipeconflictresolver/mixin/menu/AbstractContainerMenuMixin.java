/*
 * Runs on the server at the start of every broadcast for furnace-type menus. It finds the cooking
 * recipes that accept the single input item, keeping one per output item. It writes their count,
 * the player's saved selection index, and the item ids of the current and next choice into the
 * menu's CraftingMenuAccessor fields, which FurnaceMenuMixin syncs to the client. When more than
 * one output exists, it swaps the output slot's stack for the selected recipe's result. The saved
 * index comes from RecipeSelectionManager, keyed by player UUID and input item. A per-menu cache
 * of the last input stack and index skips the recipe scan while neither changes.
 */
package renmevia.recipeconflictresolver.mixin.menu;

import renmevia.recipeconflictresolver.helper.RecipeSelectionManager;
import renmevia.recipeconflictresolver.interfaces.CraftingMenuAccessor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.AbstractFurnaceMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.AbstractCookingRecipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SingleRecipeInput;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Applied to every AbstractContainerMenu, but only furnace menus act on it, so the two unique
 * fields become per-instance state of each menu.
 */
@Mixin(value = AbstractContainerMenu.class, remap = false)
public abstract class AbstractContainerMenuMixin {

    /**
     * Copy of the input stack from the last full scan; EMPTY means nothing is cached.
     */
    @Unique
    private ItemStack recipeConflictManager$lastInputStack = ItemStack.EMPTY;
    /**
     * Saved selection index used by the last full scan; -1 after a reset.
     */
    @Unique
    private int recipeConflictManager$lastSelectedIndex = -1;


    /**
     * Injected at HEAD, so the synced fields written here go out in this same broadcast.
     */
    @SuppressWarnings("unchecked")
    @Inject(method = "broadcastChanges", at = @At("HEAD"))
    private void onBroadcastChanges(CallbackInfo ci) {
        // The cast goes through Object because the mixin class is not a static subtype of
        // AbstractContainerMenu, and a direct cast would not compile.
        AbstractContainerMenu abstractContainerMenu = (AbstractContainerMenu) (Object) this;

        // The furnace type selects the menus. The accessor, added to AbstractFurnaceMenu by
        // FurnaceMenuMixin, supplies the owner, the input container and the synced fields.
        if (abstractContainerMenu instanceof AbstractFurnaceMenu furnaceMenu
                && abstractContainerMenu instanceof CraftingMenuAccessor menu) {

            // Owner and container are captured in FurnaceMenuMixin's constructor hook; if either
            // is missing, nothing is changed.
            if (menu.getMenuOwner() == null || menu.getRawInputContainer() == null) {
                return;
            }
            // Selection is decided only on the server; the client copy of the menu receives the
            // results through data slots.
            if (menu.getMenuOwner().level().isClientSide()) {
                return;
            }

            if (menu.getMenuOwner().level() instanceof ServerLevel serverLevel) {

                // Slot 0 of the furnace container is the input slot.
                ItemStack inputItem = menu.getRawInputContainer().getItem(0);
                // Clean up when the input is empty
                if (inputItem.isEmpty()) {
                    // Zeroed fields tell the client there is no conflict. Clearing the cache makes
                    // the next non-empty input run a full scan, because it cannot match an EMPTY
                    // stack.
                    menu.setConflictingRecipeCount(0);
                    menu.setCurrentRecipeIndex(0);
                    menu.recipeConflictManager$setNextItemId(0);
                    menu.recipeConflictManager$setCurrentItemId(0);

                    // Reset caching state
                    this.recipeConflictManager$lastInputStack = ItemStack.EMPTY;
                    this.recipeConflictManager$lastSelectedIndex = -1;
                    return;
                }

                // The key depends only on the item type, not its count or components, so one saved
                // choice covers every stack of that item.
                String conflictKey = "furnace|" + BuiltInRegistries.ITEM.getKey(inputItem.getItem()).toString() + "|";
                UUID playerUuid = menu.getMenuOwner().getUUID();
                // The index may be larger than the number of conflicts; it is reduced modulo that
                // number further down.
                int savedIndex = RecipeSelectionManager.getSelectedIndex(playerUuid, conflictKey);

                // Caching check: skip the heavy lookup if unchanged
                if (ItemStack.isSameItemSameComponents(this.recipeConflictManager$lastInputStack, inputItem) &&
                        this.recipeConflictManager$lastInputStack.getCount() == inputItem.getCount() &&
                        this.recipeConflictManager$lastSelectedIndex == savedIndex) {
                    // Count is compared separately because isSameItemSameComponents ignores it.
                    return; // Input and selection haven't changed, skip the heavy lookup
                }

                // Update cache for the next tick
                this.recipeConflictManager$lastInputStack = inputItem.copy();
                // A copy is stored because the slot's own stack can shrink in place; a kept
                // reference would always equal the live stack and hide the change.
                this.recipeConflictManager$lastSelectedIndex = savedIndex;

                // The native recipe type for this menu
                RecipeType<?> nativeType = menu.recipeConflictManager$getNativeRecipeType();
                SingleRecipeInput simulationInput = new SingleRecipeInput(inputItem);

                // Scan all recipes, keeping one per output item
                List<RecipeHolder<AbstractCookingRecipe>> conflicts = new ArrayList<>();
                // The recipe collection is copied so that removeIf edits a private list rather
                // than the level's recipe collection.
                Collection<RecipeHolder<?>> masterRecipeList = new ArrayList<>(serverLevel.recipeAccess().getRecipes());

                // Keep this station's recipe types only, before the scan, so that another station's recipe can't hide one of this station's as a duplicate
                masterRecipeList.removeIf(holder -> {
                    RecipeType<?> holderType = holder.value().getType();

                    // Blast furnace and smoker also accept plain smelting recipes. For BLASTING,
                    // this keeps BLASTING and SMELTING and drops, for example, SMOKING.
                    if (nativeType == RecipeType.BLASTING) {
                        return holderType != nativeType && holderType != RecipeType.SMELTING;
                    }
                    if (nativeType == RecipeType.SMOKING) {
                        return holderType != nativeType && holderType != RecipeType.SMELTING;
                    }
                    if (nativeType == RecipeType.SMELTING) {
                        return holderType != nativeType;
                    }

                    // For smelting and any other type, only the exact native type survives.
                    return holderType != nativeType;
                });

                if (masterRecipeList != null && !masterRecipeList.isEmpty()) {
                    for (RecipeHolder<?> holder : masterRecipeList) {
                        // The instanceof check excludes non-cooking recipes, so every kept
                        // holder's value is an AbstractCookingRecipe.
                        if (holder.value() instanceof AbstractCookingRecipe cookingRecipe) {
                            if (cookingRecipe.matches(simulationInput, serverLevel)) {
                                ItemStack outputStack = cookingRecipe.assemble(simulationInput);
                                // Duplicates are detected by the output item's numeric registry id
                                // alone, so two recipes yielding the same item with different
                                // counts count once. The first one in list order is kept.
                                int outputItemId = BuiltInRegistries.ITEM.getId(outputStack.getItem());

                                boolean alreadyHasItem = false;
                                for (RecipeHolder<AbstractCookingRecipe> added : conflicts) {
                                    // Outputs of already kept recipes are assembled again for each
                                    // comparison rather than stored.
                                    ItemStack addedOutput = added.value().assemble(simulationInput);
                                    if (BuiltInRegistries.ITEM.getId(addedOutput.getItem()) == outputItemId) {
                                        alreadyHasItem = true;
                                        break;
                                    }
                                }

                                if (!alreadyHasItem) {
                                    // This unchecked cast rests on the instanceof test above.
                                    conflicts.add((RecipeHolder<AbstractCookingRecipe>) holder);
                                }
                            }
                        }
                    }
                }

                // The count is synced even when it is 0 or 1, so the client can tell there is no
                // choice.
                menu.setConflictingRecipeCount(conflicts.size());

                if (conflicts.size() > 1) {
                    // The raw saved index is pushed to the menu and written back unchanged, not
                    // reduced modulo the count.
                    menu.setCurrentRecipeIndex(savedIndex);
                    RecipeSelectionManager.setSelectedIndex(playerUuid, conflictKey, savedIndex);

                    // Item ids of the current and next selection, synced for the overlay
                    int currentChoiceIndex = savedIndex % conflicts.size();
                    AbstractCookingRecipe currentRecipe = conflicts.get(currentChoiceIndex).value();
                    ItemStack currentPredictedOutput = currentRecipe.assemble(simulationInput);
                    int currentId = BuiltInRegistries.ITEM.getId(currentPredictedOutput.getItem());
                    menu.recipeConflictManager$setCurrentItemId(currentId);

                    // Example: with 3 outputs and saved index 4, the current choice is 4 % 3 = 1
                    // and the next is 5 % 3 = 2. With saved index 2, the current is 2 and the next
                    // wraps to 0.
                    int nextChoiceIndex = (savedIndex + 1) % conflicts.size();
                    AbstractCookingRecipe nextRecipe = conflicts.get(nextChoiceIndex).value();
                    ItemStack nextPredictedOutput = nextRecipe.assemble(simulationInput);
                    int nextId = BuiltInRegistries.ITEM.getId(nextPredictedOutput.getItem());
                    menu.recipeConflictManager$setNextItemId(nextId);

                    // Slot 2 is the furnace result slot.
                    Slot outputSlot = abstractContainerMenu.slots.get(2);
                    if (outputSlot != null && outputSlot.hasItem()) {
                        ItemStack currentOutput = outputSlot.getItem();

                        // The comparison ignores count, so a partly filled result stack of any
                        // candidate output still matches. Any other item in the slot is left
                        // alone.
                        if (conflicts.stream().anyMatch(r -> ItemStack.isSameItemSameComponents(r.value().assemble(simulationInput), currentOutput))) {
                            // The output came from one of the conflicting recipes: replace it with the selected recipe's output, keeping the count.
                            AbstractCookingRecipe activeRecipe = conflicts.get(savedIndex % conflicts.size()).value();
                            ItemStack forcedOutput = activeRecipe.assemble(simulationInput);
                            int currentCount = currentOutput.getCount();
                            if (currentCount > 0) forcedOutput.setCount(currentCount);
                            outputSlot.set(forcedOutput);
                        }
                    }
                } else {
                    // With 0 or 1 distinct output, the selection and both ids are zeroed and the
                    // output slot is left untouched.
                    menu.setCurrentRecipeIndex(0);
                    menu.recipeConflictManager$setNextItemId(0);
                    menu.recipeConflictManager$setCurrentItemId(0);
                }
            }
        }
    }
}
