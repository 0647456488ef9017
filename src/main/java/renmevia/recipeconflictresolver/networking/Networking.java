/*
 * Registers the mod's payload channel and offers two thin send helpers: one sends from the server
 * to a single player, the other from the client to the server.
 */
package renmevia.recipeconflictresolver.networking;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public class Networking {
    public static void registerMessages(final RegisterPayloadHandlersEvent event) {
        final PayloadRegistrar registrar = event.registrar("recipeconflictresolver_networking");

        // Only the cycle packet is registered, and only in the client-to-server direction; its
        // stream codec decodes it on the server before handleData runs.
        registrar.playToServer(CycleRecipePacketFromClient.TYPE, CycleRecipePacketFromClient.STREAM_CODEC, ServerPayloadHandler::handleData);
    }

    public static void sendToClient(CustomPacketPayload packet, ServerPlayer player) {
        PacketDistributor.sendToPlayer(player, packet);
    }

    public static void sendToServer(CustomPacketPayload packet) {
        ClientPacketDistributor.sendToServer(packet);
    }
}
