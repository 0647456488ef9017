// Stand-in for the host (Minecraft): tells the client what one slot of a menu holds.
package net.minecraft.network.protocol.game;

import net.minecraft.world.item.ItemStack;

public record ClientboundContainerSetSlotPacket(int containerId, int stateId, int slot, ItemStack itemStack) {
}
