// Stand-in for NeoForge (net.neoforged.neoforge), not the mod's code: written from the mod's calls.
package net.neoforged.neoforge.network.registration;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

/** Registers a mod's payloads: how each is written to the wire and who handles it. */
public class PayloadRegistrar {
    /** Every client-to-server payload, by type, as registered. */
    public static final Map<CustomPacketPayload.Type<?>, ToServer<?>> TO_SERVER = new LinkedHashMap<>();

    /** The version names the mod's protocol; the stand-in client and server always match. */
    public PayloadRegistrar(String version) {}

    public <T extends CustomPacketPayload> PayloadRegistrar playToServer(CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        TO_SERVER.put(type, new ToServer<>(codec, handler));
        return this;
    }

    /** A client-to-server payload's codec and server-side handler. */
    public record ToServer<T extends CustomPacketPayload>(StreamCodec<? super RegistryFriendlyByteBuf, T> codec,
                                                          IPayloadHandler<T> handler) {
        /** Writes the payload to a new buffer, reads it back, and hands the copy to the handler as from sender. */
        @SuppressWarnings("unchecked")
        public void receive(CustomPacketPayload payload, ServerPlayer sender) {
            RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf();
            codec.encode(buf, (T) payload);
            handler.handle(codec.decode(buf), () -> sender);
        }
    }
}
