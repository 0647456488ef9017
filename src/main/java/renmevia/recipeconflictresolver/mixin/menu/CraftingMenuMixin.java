/*
 * Adds conflict-selection state to the crafting-table menu. Four int fields are synced to the
 * client through data slots registered in the constructor and are exposed through
 * CraftingMenuAccessor. When a grid change matches more than one recipe, the static hook on
 * slotChangedCraftingGrid puts the player's selected recipe's result into the result slot, records
 * that recipe as used, sends the slot to the client and cancels vanilla's lookup. The tail hook on
 * slotsChanged recomputes the count, the saved index and the current and next item ids, then
 * broadcasts. Both hooks take the recipe list from RecipeMatcher and reduce the index from
 * RecipeSelectionManager modulo the list size.
 */
package renmevia.recipeconflictresolver.mixin.menu;

import renmevia.recipeconflictresolver.helper.RecipeMatcher;
import renmevia.recipeconflictresolver.helper.RecipeSelectionManager;
import renmevia.recipeconflictresolver.interfaces.CraftingMenuAccessor;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.protocol.game.ClientboundContainerSetSlotPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.AbstractCraftingMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.inventory.CraftingMenu;
import net.minecraft.world.inventory.DataSlot;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.ResultContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeType;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Merged into CraftingMenu; extending AbstractCraftingMenu gives access to craftSlots, resultSlots
 * and addDataSlot.
 */
@Mixin(value = CraftingMenu.class, remap = false)
public abstract class CraftingMenuMixin extends AbstractCraftingMenu implements CraftingMenuAccessor {

    /**
     * Vanilla's own fields, read here to find the owning player and to detect recipe-book
     * placement.
     */
    @Shadow @Final private Player player;
    @Shadow private boolean placingRecipe;

    /**
     * Raw selection index, conflict count, and numeric item ids of the next and current outputs.
     * All four are synced to the client by the data slots added in onInit.
     */
    @Unique private int currentRecipeIndex = 0;
    @Unique private int conflictingRecipeCount = 0;
    @Unique private int nextItemIdTracker = 0;
    @Unique private int currentItemIdTracker = 0;

    public CraftingMenuMixin(MenuType<?> menuType, int containerId, int width, int height) { super(menuType, containerId, width, height); }

    @Inject(method = "<init>(ILnet/minecraft/world/entity/player/Inventory;Lnet/minecraft/world/inventory/ContainerLevelAccess;)V", at = @At("TAIL"))
    private void onInit(int containerId, Inventory playerInventory, ContainerLevelAccess access, CallbackInfo ci) {
        // The four slots are added at the constructor's tail in a fixed order. Server and client
        // build the menu through the same constructor, so the indices line up and each value
        // arrives in the matching field through set.
        this.addDataSlot(new DataSlot() { @Override public int get() { return CraftingMenuMixin.this.currentRecipeIndex; } @Override public void set(int value) { CraftingMenuMixin.this.currentRecipeIndex = value; } });
        this.addDataSlot(new DataSlot() { @Override public int get() { return CraftingMenuMixin.this.conflictingRecipeCount; } @Override public void set(int value) { CraftingMenuMixin.this.conflictingRecipeCount = value; } });
        this.addDataSlot(new DataSlot() { @Override public int get() { return CraftingMenuMixin.this.nextItemIdTracker; } @Override public void set(int value) { CraftingMenuMixin.this.nextItemIdTracker = value; } });
        this.addDataSlot(new DataSlot() { @Override public int get() { return CraftingMenuMixin.this.currentItemIdTracker; } @Override public void set(int value) { CraftingMenuMixin.this.currentItemIdTracker = value; } });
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
     * False marks this as a grid menu; furnace menus return true.
     */
    @Override public boolean isMachineMenu() { return false; }
    @Override public CraftingContainer recipeConflictManager$getCraftSlots() { return this.craftSlots; }
    /**
     * Returns the same grid as the craft-slots getter, as the generic input container.
     */
    @Override public Container getRawInputContainer() { return this.craftSlots; }
    @Override public Player getMenuOwner() { return this.player; }
    /**
     * The crafting table's native recipe type is always CRAFTING.
     */
    @Override public RecipeType<?> recipeConflictManager$getNativeRecipeType() { return RecipeType.CRAFTING; }

    /**
     * Static because slotChangedCraftingGrid is static, so the menu arrives as a parameter. With
     * zero or one match, or a disabled result, vanilla runs as normal.
     */
    @SuppressWarnings("unchecked")
    @Inject(method = "slotChangedCraftingGrid", at = @At("HEAD"), cancellable = true)
    private static void onStaticSlotChange(
            AbstractContainerMenu menu,
            ServerLevel level,
            Player player,
            CraftingContainer container,
            ResultContainer resultSlots,
            RecipeHolder<CraftingRecipe> recipeHint,
            CallbackInfo ci
    ) {
        // The order of this list decides which recipe each index selects, and onSlotsChangedFinal
        // builds its list the same way.
        List<CraftingRecipe> conflicts = RecipeMatcher.getAllMatchingRecipes(container, level);

        if (conflicts.size() > 1) {
            CraftingInput input = container.asCraftInput();
            ServerPlayer serverPlayer = (ServerPlayer) player;

            // The key lists each input cell's item id, or e for an empty cell, in input order, so
            // a saved choice is tied to the exact layout. For example, a stick beside an empty
            // cell gives crafting:minecraft:stick|e|.
            StringBuilder keyBuilder = new StringBuilder("crafting:");
            for (ItemStack stack : input.items()) {
                if (stack.isEmpty()) keyBuilder.append("e|");
                else keyBuilder.append(BuiltInRegistries.ITEM.getKey(stack.getItem()).toString()).append("|");
            }
            String trackingConflictKey = keyBuilder.toString();
            int savedIndex = RecipeSelectionManager.getSelectedIndex(serverPlayer.getUUID(), trackingConflictKey);

            // Example: with 2 matches and saved index 5, 5 % 2 = 1 selects the second recipe.
            int choiceIndex = savedIndex % conflicts.size();
            CraftingRecipe chosenRecipe = conflicts.get(choiceIndex);
            ItemStack targetedResult = chosenRecipe.assemble(input);

            // If the chosen result's item is not enabled in this level, the override is skipped
            // and vanilla's lookup proceeds.
            if(targetedResult.isItemEnabled(level.enabledFeatures())) {
                // The chosen recipe is the one used, not the lookup's first match
                Optional<RecipeHolder<CraftingRecipe>> maybeRecipe = level.getServer().getRecipeManager().getRecipes().stream()
                        .filter(holder -> holder.value() == chosenRecipe).map(holder -> (RecipeHolder<CraftingRecipe>) holder).findFirst();
                // The holder is found by identity in a linear scan over all recipes. If none
                // matches, the result slot is still set but no recipe is recorded as used.
                maybeRecipe.ifPresent(holder -> resultSlots.setRecipeUsed(serverPlayer, holder));

                resultSlots.setItem(0, targetedResult);
                // Updating the remote copy and sending the packet with a new state id shows the
                // result on the client at once, and keeps the next broadcast from treating the
                // slot as changed.
                menu.setRemoteSlot(0, targetedResult);
                serverPlayer.connection.send(new ClientboundContainerSetSlotPacket(menu.containerId, menu.incrementStateId(), 0, targetedResult));
                // Cancelling stops vanilla from overwriting the slot with its own first match.
                ci.cancel();
            }
        }
    }

    /**
     * Runs after vanilla has handled the change, so the values written here come last.
     */
    @Inject(method = "slotsChanged", at = @At("TAIL"))
    private void onSlotsChangedFinal(Container container, CallbackInfo ci) {
        // Skipped while the recipe book is placing items and when no player is bound.
        if (this.placingRecipe || this.player == null) return;

        // The level is a ServerLevel only on the server; the client gets these values through the
        // data slots.
        if (this.player.level() instanceof ServerLevel serverLevel) {
            List<CraftingRecipe> conflicts = RecipeMatcher.getAllMatchingRecipes(this.craftSlots, serverLevel);
            // The count is set for every outcome, including 0 and 1.
            this.conflictingRecipeCount = conflicts.size();

            CraftingInput craftInput = this.craftSlots.asPositionedCraftInput().input();
            String key = RecipeSelectionManager.getConflictKey(craftInput);
            // The saved index is stored raw; each use reduces it modulo the match count.
            this.currentRecipeIndex = RecipeSelectionManager.getSelectedIndex(this.player.getUUID(), key);

            // With several matches, both item ids are synced. The result slot is set to the
            // current output only while the player's cursor is empty.
            if (conflicts.size() > 1) {
                // Output of the currently selected recipe
                int currentChoiceIndex = this.currentRecipeIndex % conflicts.size();
                CraftingRecipe currentRecipe = conflicts.get(currentChoiceIndex);
                ItemStack currentPredictedOutput = currentRecipe.assemble(craftInput);
                this.currentItemIdTracker = BuiltInRegistries.ITEM.getId(currentPredictedOutput.getItem());

                // Output of the recipe that the next selection step leads to
                int nextChoiceIndex = (this.currentRecipeIndex + 1) % conflicts.size();
                // Example: with 3 matches and index 2, the current choice is 2 and the next wraps
                // to (2 + 1) % 3 = 0.
                CraftingRecipe nextRecipe = conflicts.get(nextChoiceIndex);
                ItemStack nextPredictedOutput = nextRecipe.assemble(craftInput);
                this.nextItemIdTracker = BuiltInRegistries.ITEM.getId(nextPredictedOutput.getItem());

                // Show what the target selection will make
                if (this.player.containerMenu.getCarried().isEmpty()) {
                    // Display the actual output for the current target selection
                    this.resultSlots.setItem(0, currentPredictedOutput);
                }
            } else if (conflicts.size() == 1) {
                // A single match shows its item as current, with no next; the stored index keeps
                // the saved value.
                ItemStack singleOutput = conflicts.get(0).assemble(craftInput);
                this.currentItemIdTracker = BuiltInRegistries.ITEM.getId(singleOutput.getItem());
                this.nextItemIdTracker = 0;
            } else {
                // With no match, every synced value goes back to zero.
                this.nextItemIdTracker = 0;
                this.currentItemIdTracker = 0;
                this.currentRecipeIndex = 0;
            }

            // Pushes the updated data slots and result slot to the client immediately. The
            // broadcast hook in AbstractContainerMenuMixin returns at once here because this is
            // not a furnace menu.
            this.broadcastChanges();
        }
    }
}
