/*
 * Declares the mod entry point with its id and a shared button label; the constructor registers
 * nothing.
 */
package renmevia.recipeconflictresolver.setup;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;

@Mod(ModSetup.MODID)
public class ModSetup {
	public static final String MODID = "recipeconflictresolver";

	public static final String BUTTON_ICON = "⇄";
	
    public ModSetup(IEventBus modEventBus) {
        // nothing needed
    }
}
