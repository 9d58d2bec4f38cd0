// Stand-in for Architectury's network manager: payloads travel in-process, written and read back through the
// stream codec registered for their type, to the receiver registered for their direction.
package dev.architectury.networking;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public final class NetworkManager {
    /** The direction a payload travels: server to client, or client to server. */
    public enum Side { S2C, C2S }

    @FunctionalInterface
    public interface NetworkReceiver<T> {
        void receive(T value, PacketContext context);
    }

    /** What a receiver learns about the delivery: the player at the other end (client: the local player). */
    public interface PacketContext {
        Player getPlayer();

        /** Runs the work on the game thread; in-process that is right away. */
        default void queue(Runnable work) {
            work.run();
        }
    }

    private record Receiver<T>(StreamCodec<? super RegistryFriendlyByteBuf, T> codec, NetworkReceiver<T> receiver) {
    }

    private static final Map<Side, Map<ResourceLocation, Receiver<?>>> RECEIVERS = new HashMap<>();

    private NetworkManager() {
    }

    public static <T extends CustomPacketPayload> void registerReceiver(Side side, CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, NetworkReceiver<T> receiver) {
        RECEIVERS.computeIfAbsent(side, key -> new HashMap<>()).put(type.id(), new Receiver<>(codec, receiver));
    }

    /** Delivers to that player's client receiver. */
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        deliver(Side.S2C, payload, player);
    }

    @SuppressWarnings("unchecked")
    private static <T> void deliver(Side side, CustomPacketPayload payload, Player player) {
        ResourceLocation id = payload.type().id();
        Receiver<T> receiver = (Receiver<T>) RECEIVERS.getOrDefault(side, Map.of()).get(id);
        if (receiver == null) {
            throw new IllegalStateException("No " + side + " receiver registered for payload " + id);
        }
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf();
        receiver.codec().encode(buffer, (T) payload);
        T received = receiver.codec().decode(buffer);
        receiver.receiver().receive(received, () -> player);
    }
}
