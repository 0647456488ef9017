// Stand-in for the host (Minecraft): the packet buffer of the mod's older packet handler, CycleRecipePacket, which reads and writes nothing.
package net.minecraft.network;

public class FriendlyByteBuf {
}
