// Stand-in for NeoForge's packet distributor: payloads travel in-process, written and read back
// through their registered STREAM_CODEC, to the handler registered for their direction.
package net.neoforged.neoforge.network;

import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.network.registration.PayloadRegistrar.Registration;

public final class PacketDistributor {
    private PacketDistributor() {}

    /**
     * Only this launcher's own client has a receiving side: a payload for another player would go
     * to that player's own machine, so it is dropped here.
     */
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... more) {
        if (player != Minecraft.getInstance().player) {
            return;
        }
        deliver(PayloadRegistrar.TO_CLIENT, payload, player);
        for (CustomPacketPayload next : more) {
            deliver(PayloadRegistrar.TO_CLIENT, next, player);
        }
    }

    /** Sends from the client: the client's player is the sender the server's handler sees. */
    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... more) {
        Player sender = Minecraft.getInstance().player;
        deliver(PayloadRegistrar.TO_SERVER, payload, sender);
        for (CustomPacketPayload next : more) {
            deliver(PayloadRegistrar.TO_SERVER, next, sender);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void deliver(Map<ResourceLocation, Registration<?>> handlers,
            CustomPacketPayload payload, Player player) {
        ResourceLocation id = payload.type().id();
        Registration<T> registration = (Registration<T>) handlers.get(id);
        if (registration == null) {
            throw new IllegalStateException("No handler registered for payload " + id);
        }
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf();
        registration.codec().encode(buffer, (T) payload);
        T received = registration.codec().decode(buffer);
        registration.handler().handle(received, () -> player);
    }
}
