/*
 * Sends the player's balance as one string, with STREAM_CODEC built from a UTF-8 string codec, the
 * cents accessor and the constructor, so the single field needs no hand-written write or read; the
 * string codec's length limit still applies.
 */
package dalvevio.ultimatemodadditions.network.payload;

import dalvevio.ultimatemodadditions.UMA;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/** The player's wallet balance as text. */
public record WalletBalancePayload(String cents) implements CustomPacketPayload {

    public static final Type<WalletBalancePayload> TYPE = new Type<>(UMA.id("wallet_balance"));

    public static final StreamCodec<RegistryFriendlyByteBuf, WalletBalancePayload> STREAM_CODEC =
            StreamCodec.composite(ByteBufCodecs.STRING_UTF8, WalletBalancePayload::cents,
                    WalletBalancePayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
