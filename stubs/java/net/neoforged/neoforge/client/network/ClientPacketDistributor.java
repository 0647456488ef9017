// Stand-in for the host (NeoForge): sends a payload from the client to the server, through its registered codec and handler.
package net.neoforged.neoforge.client.network;

import java.util.concurrent.CompletableFuture;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public class ClientPacketDistributor {
    @SuppressWarnings("unchecked")
    public static <T extends CustomPacketPayload> void sendToServer(T payload) {
        PayloadRegistrar.Registration<T> registration = (PayloadRegistrar.Registration<T>) PayloadRegistrar.SERVERBOUND.get(payload.type().id());
        if (registration == null) {
            throw new IllegalStateException("Payload " + payload.type().id() + " is not registered");
        }
        ByteBuf wire = Unpooled.buffer();
        registration.codec().encode(wire, payload);
        // The payload never leaves the process: it is encoded and decoded in memory and handled at
        // once on the calling thread.
        T received = registration.codec().decode(wire);
        ServerPlayer sender = Minecraft.getInstance().player;
        registration.handler().handle(received, new IPayloadContext() {
            @Override
            public Player player() {
                return sender;
            }

            @Override
            public CompletableFuture<Void> enqueueWork(Runnable task) {
                // The task runs immediately on the caller's thread, whereas NeoForge queues it for
                // the main thread.
                return CompletableFuture.runAsync(task, Runnable::run);
            }

            @Override
            public void disconnect(Component reason) {
                System.out.println("Disconnected: " + reason.getString());
                sender.getServer().logout(sender);
                Minecraft.getInstance().setScreen(null);
            }
        });
    }
}
