// Stand-in for the host (NeoForge): sends payloads from the server to a player.
package net.neoforged.neoforge.network;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;

public class PacketDistributor {
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        // The stand-in registers no payload for the client to take
        throw new IllegalStateException("No client-bound payload " + payload.type().id() + " is registered");
    }
}
