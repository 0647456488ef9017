/*
 * Handles a data-free client request to advance the recipe choice in the sender's open
 * crafting-type menu, doing the work on the server thread. A conflict key is derived from the
 * workstation's inputs: the smithing inputs, the furnace's first input item, or the crafting grid
 * for any other menu. With a key, the saved index from RecipeSelectionManager plus one is written
 * to the menu accessor and stored back; without one, only the menu's own index is bumped. The menu
 * is then refreshed or broadcast so the client sees the new result.
 */
package renmevia.recipeconflictresolver.networking;

import renmevia.recipeconflictresolver.helper.RecipeSelectionManager;
import renmevia.recipeconflictresolver.interfaces.CraftingMenuAccessor;

import java.util.UUID;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.AbstractFurnaceMenu;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.inventory.CraftingMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.inventory.SmithingMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraftforge.event.network.CustomPayloadEvent;

/**
 * Holds no fields, so the packet itself is only a signal and every instance is equivalent.
 */
public class CycleRecipePacket {

    public CycleRecipePacket() {}
    /**
     * Decoding reads nothing, matching toBytes, which writes nothing, so the encoded payload is
     * empty.
     */
    public CycleRecipePacket(FriendlyByteBuf buf) {}
    public void toBytes(FriendlyByteBuf buf) {}

    public static void handle(CycleRecipePacket message, CustomPayloadEvent.Context context) {
        // The work is queued rather than run inline, so the player's containerMenu and the menu
        // slots are touched on the thread that owns them.
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player != null) {
                AbstractContainerMenu openMenu = player.containerMenu;

                // Menus that do not implement CraftingMenuAccessor are ignored, and nothing is
                // sent back.
                if (openMenu instanceof CraftingMenuAccessor accessor) {
                    UUID playerUuid = player.getUUID();
                    // Remains empty when the needed container is null or the furnace input is
                    // empty, which routes to the fallback branch below.
                    String conflictKey = "";

                    // Derive the conflict key from the workstation type

                    if (openMenu instanceof SmithingMenu) {
                        // Smithing Table Isolation
                        if (accessor.getRawInputContainer() != null) {
                            conflictKey = RecipeSelectionManager.getContainerConflictKey(accessor.getRawInputContainer());
                        }
                    } else if (openMenu instanceof AbstractFurnaceMenu) {
                        // Furnace Isolation: key built from the input item
                        if (accessor.getRawInputContainer() != null) {
                            ItemStack stack = accessor.getRawInputContainer().getItem(0);
                            if (!stack.isEmpty()) {
                                String itemName = BuiltInRegistries.ITEM.getKey(stack.getItem()).toString();
                                // For example, iron ore in slot 0 gives
                                // "furnace|minecraft:iron_ore|", so the choice depends only on the
                                // item type and not the stack count.
                                conflictKey = "furnace|" + itemName + "|";
                            }
                        }
                    } else {
                        // Standard Crafting Grid Isolation (Crafting Table Key)
                        CraftingContainer gridContainer = accessor.recipeConflictManager$getCraftSlots();
                        if (gridContainer != null) {
                            // Both CraftingMenu and InventoryMenu reach this branch, so the
                            // player's 2x2 grid gets its own keys too.
                            CraftingInput craftInput = gridContainer.asPositionedCraftInput().input();
                            // This relies on RecipeSelectionManager.getConflictKey(CraftingInput)
                            conflictKey = RecipeSelectionManager.getConflictKey(craftInput);
                        }
                    }

                    // Apply the cycle
                    if (conflictKey != null && !conflictKey.isEmpty()) {
                        // Get the true saved index for this specific workstation/grid combination
                        int trueSavedIndex = RecipeSelectionManager.getSelectedIndex(playerUuid, conflictKey);

                        // For example, a saved index of 2 becomes 3. Nothing bounds it here, so
                        // any wrap past the number of matching recipes must happen where the index
                        // is read.
                        int nextIndex = trueSavedIndex + 1;

                        // Apply to the menu's current state
                        accessor.setCurrentRecipeIndex(nextIndex);

                        // Save to Player selection level
                        RecipeSelectionManager.setSelectedIndex(playerUuid, conflictKey, nextIndex);

                        // Also store the same index without a player
                        RecipeSelectionManager.setSelectedIndex(null, conflictKey, nextIndex);

                    } else {
                        // Fallback: If no key could be derived (e.g., empty grid), just increment menu state
                        int nextIndex = accessor.getCurrentRecipeIndex() + 1;
                        // This index is not persisted, so it is not remembered once the menu
                        // closes.
                        accessor.setCurrentRecipeIndex(nextIndex);
                    }

                    // Force a visual update (slotsChanged refreshes the result)

                    if (openMenu instanceof CraftingMenu craftingMenu) {
                        // slotsChanged makes the menu recompute its result slot using the index
                        // just set.
                        CraftingContainer grid = accessor.recipeConflictManager$getCraftSlots();
                        if (grid != null) {
                            craftingMenu.slotsChanged(grid);
                        }
                    } else if (openMenu instanceof InventoryMenu inventoryMenu) {
                        CraftingContainer grid = accessor.recipeConflictManager$getCraftSlots();
                        if (grid != null) {
                            inventoryMenu.slotsChanged(grid);
                        }
                    } else if (openMenu instanceof SmithingMenu smithingMenu) {
                        if (accessor.getRawInputContainer() != null) {
                            smithingMenu.slotsChanged(accessor.getRawInputContainer());
                        }
                    } else if (openMenu instanceof AbstractFurnaceMenu furnaceMenu) {
                        // Furnace menus get no recompute here; broadcastChanges only syncs the
                        // current slots and data to the client.
                        furnaceMenu.broadcastChanges();
                    }
                }
            }
        });
        // Set outside the queued work, so the packet counts as handled even when there is no
        // sender or the menu does not match.
        context.setPacketHandled(true);
    }
}
