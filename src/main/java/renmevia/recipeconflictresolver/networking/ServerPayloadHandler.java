package renmevia.recipeconflictresolver.networking;

import renmevia.recipeconflictresolver.helper.RecipeSelectionManager;
import renmevia.recipeconflictresolver.interfaces.CraftingMenuAccessor;

import java.util.UUID;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.AbstractFurnaceMenu;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.inventory.CraftingMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.inventory.SmithingMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingInput;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public class ServerPayloadHandler {
	/**
	 * The work is queued onto the main server thread. An exception there disconnects the player
	 * and shows its message.
	 */
	public static void handleData(final CycleRecipePacketFromClient data, final IPayloadContext context) {
		context.enqueueWork(() -> {
			// Only server players in a server level are handled; anything else is dropped
			// silently.
			if(context.player() instanceof ServerPlayer self) {
				if(self.level() instanceof ServerLevel) {
					handle(data, self);
				}
			}
		}).exceptionally(e -> {
			context.disconnect(Component.translatable("recipeconflictresolver.networking.failed.server", e.getMessage()));
			return null;
		});
	}

	public static void handle(CycleRecipePacketFromClient message, ServerPlayer player) {
		// Get the conflict key & save it to static storage + CraftingMenuAccessor
		AbstractContainerMenu openMenu = player.containerMenu;

		// Menus without the accessor are ignored, so cycling does nothing in them.
		if (openMenu instanceof CraftingMenuAccessor accessor) {
			UUID playerUuid = player.getUUID();
			String conflictKey = ""; // Always initialize it

			// Get the key based off the menu type
			if (openMenu instanceof SmithingMenu) {
				if(accessor.getRawInputContainer() != null) {
					conflictKey = RecipeSelectionManager.getContainerConflictKey(accessor.getRawInputContainer());
				}
			} else if (openMenu instanceof AbstractFurnaceMenu) {
				if(accessor.getRawInputContainer() != null) {
					ItemStack stack = accessor.getRawInputContainer().getItem(0);
					if(!stack.isEmpty()) {
						// For example, iron ore in slot 0 gives the key
						// furnace|minecraft:iron_ore|.
						String itemName = BuiltInRegistries.ITEM.getKey(stack.getItem()).toString();
						conflictKey = "furnace|" + itemName + "|";
					}
				}
			} else { // assume CraftingMenu or InventoryMenu
				// Any other accessor menu is treated as a crafting grid; a null grid leaves the
				// key empty.
				CraftingContainer gridContainer = accessor.recipeConflictManager$getCraftSlots();
				if (gridContainer != null) {
					CraftingInput craftInput = gridContainer.asPositionedCraftInput().input();
					conflictKey = RecipeSelectionManager.getConflictKey(craftInput);
				}
			}

			// An empty key, such as from an empty furnace slot, skips storage, so the step only
			// affects the open menu.
			if (conflictKey != null && !conflictKey.isEmpty()) {
				// Get the next index
				int trueSavedIndex = RecipeSelectionManager.getSelectedIndex(playerUuid, conflictKey);
				// The recipe count is not checked here. For example, a saved 2 is stored as 3 even
				// with only three recipes.
				int nextIndex = trueSavedIndex + 1;

				// The count normalization is deferred to slotsChanged(), which finds the available recipes based off the input
				accessor.setCurrentRecipeIndex(nextIndex);

				// Save this instantly.
				RecipeSelectionManager.setSelectedIndex(playerUuid, conflictKey, nextIndex);
				RecipeSelectionManager.setSelectedIndex(null, conflictKey, nextIndex);
			} else {
				// Fallback if no conflict key is generated
				int nextIndex = accessor.getCurrentRecipeIndex() + 1;
				accessor.setCurrentRecipeIndex(nextIndex); // accessor.getCurrentRecipeIndex() reads the current recipe index
			}

			// Force server-side refresh to trigger slotsChanged
			if (openMenu instanceof CraftingMenu craftingMenu) {
				// Get 3x3 crafting grid
				CraftingContainer grid = accessor.recipeConflictManager$getCraftSlots();

				if(grid != null) {
					craftingMenu.slotsChanged(grid);
				}
			}
			else if (openMenu instanceof InventoryMenu inventoryMenu) {
				// Get 2x2 crafting grid
				CraftingContainer grid = accessor.recipeConflictManager$getCraftSlots();

				if(grid != null) {
					inventoryMenu.slotsChanged(grid);
				}
			}
			else if (openMenu instanceof SmithingMenu smithingMenu) {
				if(accessor.getRawInputContainer() != null) {
					smithingMenu.slotsChanged(accessor.getRawInputContainer());
				}
			}
			else if (openMenu instanceof AbstractFurnaceMenu furnaceMenu) {
				// Furnace menus are refreshed by broadcasting their changes
				furnaceMenu.broadcastChanges();
			}
		}
	}
}
