/*
 * Hooks the mod into game events: payload handler registration is passed to Networking, and when a
 * player logs out, RecipeSelectionManager drops that player's cached recipe selections by UUID.
 */
package renmevia.recipeconflictresolver.setup;

import renmevia.recipeconflictresolver.helper.RecipeSelectionManager;
import renmevia.recipeconflictresolver.networking.Networking;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

@EventBusSubscriber(modid = ModSetup.MODID)
public class ModEvents {
    @SubscribeEvent
    public static void init(RegisterPayloadHandlersEvent event) {
        Networking.registerMessages(event);
    }

	// Clear player cache when they log out.
	@SubscribeEvent
	public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
		// Guarded so a missing entity never reaches getUUID().
		if(event.getEntity() != null) {
			RecipeSelectionManager.clearPlayerCache(event.getEntity().getUUID());
		}
	}
}
