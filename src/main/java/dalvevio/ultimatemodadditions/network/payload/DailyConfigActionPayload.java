/*
 * Network payload for one edit to the daily reward setup. Every kind of edit shares one fixed
 * layout: an action, a period, an index, four doubles, an hour and two flags. The entry and
 * settings factories fill the slots they use and zero the rest. write and read handle the fields
 * in the same order.
 */
package dalvevio.ultimatemodadditions.network.payload;

import dalvevio.ultimatemodadditions.UMA;
import dalvevio.ultimatemodadditions.data.DailyReward;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public record DailyConfigActionPayload(Action action, DailyReward.Period period, int index, double first,
                                       double second, double third, double fourth, int hour,
                                       boolean flagOne, boolean flagTwo) implements CustomPacketPayload {
    public static final Type<DailyConfigActionPayload> TYPE = new Type<>(UMA.id("daily_config_action"));

    public enum Action {SETTINGS, ADD_ENTRY, SET_MONEY, ADD_HAND_ITEM, CLEAR_ITEMS, REMOVE_ENTRY, RESTORE}

    public static final StreamCodec<RegistryFriendlyByteBuf, DailyConfigActionPayload> STREAM_CODEC = StreamCodec.of(
            (buf, p) -> write(buf, p),
            DailyConfigActionPayload::read
    );

    /**
     * Sets only index and first, the money amount. The other doubles and hour are zero and both
     * flags are false. Any Action can be passed here.
     */
    public static DailyConfigActionPayload entry(Action action, DailyReward.Period period, int index, double money) {
        return new DailyConfigActionPayload(action, period, index, money, 0, 0, 0, 0, false, false);
    }

    /**
     * chance goes into first, daily, weekly and monthly into second through fourth, modBonus into
     * flagOne and notify into flagTwo. DAILY and index 0 only fill the unused slots.
     */
    public static DailyConfigActionPayload settings(boolean modBonus, double chance, double daily, double weekly, double monthly, int hour, boolean notify) {
        return new DailyConfigActionPayload(Action.SETTINGS, DailyReward.Period.DAILY, 0, chance, daily, weekly, monthly, hour, modBonus, notify);
    }

    private static void write(RegistryFriendlyByteBuf buf, DailyConfigActionPayload payload) {
        // Enums are written as ordinals, so reordering Action or Period constants changes what
        // values already on the wire mean.
        buf.writeEnum(payload.action);
        buf.writeEnum(payload.period);
        buf.writeVarInt(payload.index);
        buf.writeDouble(payload.first);
        buf.writeDouble(payload.second);
        buf.writeDouble(payload.third);
        buf.writeDouble(payload.fourth);
        buf.writeVarInt(payload.hour);
        buf.writeBoolean(payload.flagOne);
        buf.writeBoolean(payload.flagTwo);
    }

    private static DailyConfigActionPayload read(RegistryFriendlyByteBuf buf) {
        // Java evaluates constructor arguments from left to right, so this single expression reads
        // the fields in the order write produced them.
        return new DailyConfigActionPayload(buf.readEnum(Action.class), buf.readEnum(DailyReward.Period.class), buf.readVarInt(),
                buf.readDouble(), buf.readDouble(), buf.readDouble(), buf.readDouble(), buf.readVarInt(), buf.readBoolean(), buf.readBoolean());
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
