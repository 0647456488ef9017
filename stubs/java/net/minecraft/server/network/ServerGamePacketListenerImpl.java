// Stand-in for the host (Minecraft): a player's connection, seen from the server.
package net.minecraft.server.network;

import net.minecraft.network.protocol.game.ClientboundContainerSetSlotPacket;

public class ServerGamePacketListenerImpl {
    public void send(ClientboundContainerSetSlotPacket packet) {
        // The client shows the server's own menu, so the slot it names already holds the item
    }
}
