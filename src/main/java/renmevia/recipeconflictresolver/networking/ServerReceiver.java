/*
 * Registers the serverbound cycle-recipe payload and a receiver that passes each one to
 * ServerPayloadHandler on the server thread, and sends payloads to single players.
 */
package renmevia.recipeconflictresolver.networking;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;

public class ServerReceiver {
	
	public static void onServerSide()
	{	
		// The payload type and codec are registered first so that the receiver below has a type to
		// decode incoming packets with.
		PayloadTypeRegistry.serverboundPlay().register(CycleRecipePacketFromClient.TYPE, CycleRecipePacketFromClient.STREAM_CODEC);
		
		ServerPlayNetworking.registerGlobalReceiver(CycleRecipePacketFromClient.TYPE, (payload, context) -> 
		{
			// Handle the packet on the server thread
			context.server().execute(() ->
			{
				ServerPayloadHandler.handle(payload, context.player());
			});
		});
	}
	
	public static void serverPacket(ServerPlayer sp, CustomPacketPayload packet)
	{
		ServerPlayNetworking.send(sp, packet);
	}
}
