// Stand-in for the host (Minecraft): the smithing table's screen.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.SmithingMenu;

public class SmithingScreen extends ItemCombinerScreen<SmithingMenu> {
    public SmithingScreen(SmithingMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title, Identifier.parse("textures/gui/container/smithing.png"));
    }

    /**
     * The host builds its armour stand preview here; this stub builds nothing.
     */
    @Override
    protected void subInit() {
    }

    @Override
    protected void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        // The host draws the smithing table's picture and armour stand here; the console has none
    }
}
