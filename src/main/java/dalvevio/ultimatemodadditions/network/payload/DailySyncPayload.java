/*
 * Network payload carrying a player's daily reward view: an open flag, a streak count and a list
 * of periods. Each period has an availability flag, the seconds remaining and its reward entries.
 * EntryView and PeriodView are its nested records, and DailyConfigPayload reuses EntryView. write
 * and read traverse the same count-prefixed nesting in matching order.
 */
package dalvevio.ultimatemodadditions.network.payload;

import java.util.ArrayList;
import java.util.List;

import dalvevio.ultimatemodadditions.UMA;
import dalvevio.ultimatemodadditions.data.DailyReward;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.item.ItemStack;

public record DailySyncPayload(boolean open, int streak, List<PeriodView> periods) implements CustomPacketPayload {
    public static final Type<DailySyncPayload> TYPE = new Type<>(UMA.id("daily_sync"));

    public record EntryView(double money, List<ItemStack> items) {}
    public record PeriodView(DailyReward.Period period, boolean available, long secondsLeft, List<EntryView> entries) {}

    public static final StreamCodec<RegistryFriendlyByteBuf, DailySyncPayload> STREAM_CODEC = StreamCodec.of(
            (buf, p) -> write(buf, p), DailySyncPayload::read
    );

    private static void write(RegistryFriendlyByteBuf buf, DailySyncPayload payload) {
        buf.writeBoolean(payload.open);
        buf.writeVarInt(payload.streak);
        buf.writeVarInt(payload.periods.size());
        for (PeriodView view : payload.periods) {
            buf.writeEnum(view.period);
            buf.writeBoolean(view.available);
            // secondsLeft is a VarLong, so small values take few bytes; a negative value takes the
            // full ten-byte form.
            buf.writeVarLong(view.secondsLeft);
            buf.writeVarInt(view.entries.size());
            for (EntryView entry : view.entries) {
                buf.writeDouble(entry.money);
                buf.writeVarInt(entry.items.size());
                for (ItemStack stack : entry.items) {
                    ItemStack.STREAM_CODEC.encode(buf, stack);
                }
            }
        }
    }

    /**
     * Rebuilds the same three levels. Each count read is both the loop bound and the list's
     * initial capacity, so a count of 0 gives an empty list.
     */
    private static DailySyncPayload read(RegistryFriendlyByteBuf buf) {
        boolean open = buf.readBoolean();
        int streak = buf.readVarInt();
        int count = buf.readVarInt();
        List<PeriodView> periods = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            // The period is decoded by ordinal, so both sides need the same DailyReward.Period
            // constant order.
            DailyReward.Period period = buf.readEnum(DailyReward.Period.class);
            boolean available = buf.readBoolean();
            long left = buf.readVarLong();
            int entryCount = buf.readVarInt();
            List<EntryView> entries = new ArrayList<>(entryCount);
            for (int j = 0; j < entryCount; j++) {
                double money = buf.readDouble();
                int itemCount = buf.readVarInt();
                List<ItemStack> items = new ArrayList<>(itemCount);
                for (int k = 0; k < itemCount; k++) items.add(ItemStack.STREAM_CODEC.decode(buf));
                entries.add(new EntryView(money, items));
            }
            periods.add(new PeriodView(period, available, left, entries));
        }
        return new DailySyncPayload(open, streak, periods);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
