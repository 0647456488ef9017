/*
 * Starts the game on an empty datapack and checks that loading alone wires the mod in. Each of six
 * menu classes must implement CraftingMenuAccessor, and the serverbound payload registry must hold
 * the id recipeconflictresolver:c2s.
 */
package renmevia.recipeconflictresolver;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.resources.Identifier;
import net.minecraft.world.inventory.BlastFurnaceMenu;
import net.minecraft.world.inventory.CraftingMenu;
import net.minecraft.world.inventory.FurnaceMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.inventory.SmithingMenu;
import net.minecraft.world.inventory.SmokerMenu;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import renmevia.recipeconflictresolver.interfaces.CraftingMenuAccessor;

class LoadingTest {
    @Test
    void loadingAppliesTheMixinsAndRegistersTheCyclePayload(@TempDir Path dir) throws Exception {
        // No recipes are written and the returned game is dropped, because only what loading
        // changes is checked.
        new Datapack(dir).start();

        for (Class<?> menu : List.of(CraftingMenu.class, InventoryMenu.class, SmithingMenu.class, FurnaceMenu.class, BlastFurnaceMenu.class, SmokerMenu.class)) {
            assertTrue(CraftingMenuAccessor.class.isAssignableFrom(menu), menu + " has no mixin");
        }
        assertTrue(PayloadRegistrar.SERVERBOUND.containsKey(new Identifier("recipeconflictresolver", "c2s")));
    }
}
