// Stand-in for NeoForge (net.neoforged.neoforge), not the mod's code: written from the mod's calls.
package net.neoforged.neoforge.client.network;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class ClientPacketDistributor {
    private ClientPacketDistributor() {}

    /**
     * Sends the payload to the server: it goes through its registered codec and reaches its
     * handler with the joined server player as sender. An unregistered type throws.
     */
    public static void sendToServer(CustomPacketPayload payload) {
        PayloadRegistrar.ToServer<?> registration = PayloadRegistrar.TO_SERVER.get(payload.type());
        if (registration == null) throw new IllegalStateException("Unregistered serverbound payload " + payload.type().id());
        ServerPlayer sender = Minecraft.getInstance().getServerPlayer();
        if (sender == null) throw new IllegalStateException("The client has not joined a server");
        registration.receive(payload, sender);
    }
}
