// Stand-in for FTB Quests' reward notification: sent to the player who claimed a reward; their client shows
// the text, here as a message to that player: "(reward) <text>".
package dev.ftb.mods.ftbquests.net;

import dev.architectury.networking.NetworkManager;
import dev.ftb.mods.ftblibrary.icon.Icon;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentSerialization;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record NotifyRewardMessage(long id, Component text, Icon icon, boolean disableBlur) implements CustomPacketPayload {
    public static final Type<NotifyRewardMessage> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("ftbquests", "notify_reward"));
    public static final StreamCodec<RegistryFriendlyByteBuf, NotifyRewardMessage> STREAM_CODEC = StreamCodec.of(
            (buf, message) -> {
                buf.writeVarLong(message.id());
                ComponentSerialization.STREAM_CODEC.encode(buf, message.text());
                buf.writeUtf(message.icon().toString());
                buf.writeBoolean(message.disableBlur());
            },
            buf -> new NotifyRewardMessage(buf.readVarLong(), ComponentSerialization.STREAM_CODEC.decode(buf),
                    Icon.getIcon(buf.readUtf()), buf.readBoolean()));

    static {
        NetworkManager.registerReceiver(NetworkManager.Side.S2C, TYPE, STREAM_CODEC, NotifyRewardMessage::handle);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    private static void handle(NotifyRewardMessage message, NetworkManager.PacketContext context) {
        // In-process, getPlayer gives the server player the message was sent to, while a real
        // client's context gives the local client player.
        context.queue(() -> context.getPlayer().displayClientMessage(
                Component.literal("(reward) ").append(message.text()), false));
    }
}
