/*
 * Network payload asking for a money operation. Target picks the wallet or the ATM, Action picks
 * the operation, and cents carries an amount as a string. The composite codec sends both enums as
 * VarInt ordinals through idMapper, then the string, and decodes them in the same order.
 */
package dalvevio.ultimatemodadditions.network.payload;

import dalvevio.ultimatemodadditions.UMA;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public record MoneyActionPayload(Target target, Action action, String cents) implements CustomPacketPayload {
    public static final Type<MoneyActionPayload> TYPE = new Type<>(UMA.id("money_action"));

    public enum Target { WALLET, ATM }
    public enum Action { DEPOSIT_ALL, WITHDRAW, REQUEST_CARD, WITHDRAW_ALL }

    public static final StreamCodec<RegistryFriendlyByteBuf, MoneyActionPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.idMapper(index -> Target.values()[index], Target::ordinal),
            MoneyActionPayload::target,
            ByteBufCodecs.idMapper(index -> Action.values()[index], Action::ordinal),
            MoneyActionPayload::action,
            ByteBufCodecs.STRING_UTF8,
            MoneyActionPayload::cents,
            MoneyActionPayload::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
