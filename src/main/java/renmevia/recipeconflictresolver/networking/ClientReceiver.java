/*
 * Sends a custom payload from the client to the server via Fabric client play networking.
 */
package renmevia.recipeconflictresolver.networking;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public class ClientReceiver {
	public static void clientPacket(CustomPacketPayload packet)
	{
		ClientPlayNetworking.send(packet);
	}
}
