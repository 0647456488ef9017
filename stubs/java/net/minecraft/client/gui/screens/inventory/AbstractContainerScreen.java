// Stand-in for the host (Minecraft): a menu's screen, centred; a frame draws the title and the non-empty slots first.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;

public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen {
    protected final T menu;
    protected int imageWidth = 176;
    protected int imageHeight = 166;
    protected int leftPos;
    protected int topPos;

    public AbstractContainerScreen(T menu, Inventory playerInventory, Component title) {
        super(title);
        this.menu = menu;
    }

    @Override
    protected void init() {
        leftPos = (width - imageWidth) / 2;
        topPos = (height - imageHeight) / 2;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        graphics.text(title.getString() + " (screen at " + leftPos + ", " + topPos + ")");
        for (Slot slot : menu.slots) {
            if (slot.hasItem()) {
                // Where the host draws item pictures, this stub writes text naming each slot by
                // its index in the menu, the number the tests match.
                graphics.text((slot.container instanceof Inventory ? "inventory slot " : "slot ") + slot.index + ": " + slot.getItem());
            }
        }
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
    }
}
