/*
 * Network payload carrying the whole daily reward configuration: global settings, then a list of
 * periods, each holding entries made of a money amount and item stacks. It reuses
 * DailySyncPayload.EntryView for the entries. The hand-written write and read walk the same nested
 * layout: the settings first, then a list of periods prefixed by its count, each with a
 * count-prefixed list of entries whose items are count-prefixed too.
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

public record DailyConfigPayload(boolean open, boolean modBonus, double chance, double budgetDaily,
                                 double budgetWeekly, double budgetMonthly, int resetHour,
                                 boolean loginNotice, List<ConfigPeriod> periods) implements CustomPacketPayload {
    public static final Type<DailyConfigPayload> TYPE = new Type<>(UMA.id("daily_config"));

    public record ConfigPeriod(DailyReward.Period period, List<DailySyncPayload.EntryView> entries) {}

    public static final StreamCodec<RegistryFriendlyByteBuf, DailyConfigPayload> STREAM_CODEC = StreamCodec.of(
            (buf, p) -> write(buf, p), DailyConfigPayload::read
    );

    private static void write(RegistryFriendlyByteBuf buf, DailyConfigPayload payload) {
        buf.writeBoolean(payload.open);
        buf.writeBoolean(payload.modBonus);
        buf.writeDouble(payload.chance);
        buf.writeDouble(payload.budgetDaily);
        buf.writeDouble(payload.budgetWeekly);
        buf.writeDouble(payload.budgetMonthly);
        buf.writeVarInt(payload.resetHour);
        buf.writeBoolean(payload.loginNotice);
        // Each list is preceded by its size as a VarInt so read knows how many elements follow.
        // With no periods, only a 0 is written here.
        buf.writeVarInt(payload.periods.size());
        for (ConfigPeriod group : payload.periods) {
            buf.writeEnum(group.period);
            buf.writeVarInt(group.entries.size());
            for (DailySyncPayload.EntryView entry : group.entries) {
                buf.writeDouble(entry.money());
                buf.writeVarInt(entry.items().size());
                // Stacks are encoded through ItemStack.STREAM_CODEC, which needs the registry
                // access a RegistryFriendlyByteBuf provides.
                for (ItemStack stack : entry.items()) ItemStack.STREAM_CODEC.encode(buf, stack);
            }
        }
    }

    /**
     * Fields are read in exactly the order write emits them. A mismatch in either method shifts
     * every later value.
     */
    private static DailyConfigPayload read(RegistryFriendlyByteBuf buf) {
        boolean open = buf.readBoolean();
        boolean modBonus = buf.readBoolean();
        double chance = buf.readDouble();
        double daily = buf.readDouble();
        double weekly = buf.readDouble();
        double monthly = buf.readDouble();
        int resetHour = buf.readVarInt();
        boolean loginNotice = buf.readBoolean();
        int groups = buf.readVarInt();
        // The received count only presizes the list; the loop bound comes from the same count, so
        // a count of 0 gives an empty list.
        List<ConfigPeriod> periods = new ArrayList<>(groups);
        for (int g = 0; g < groups; g++) {
            // The period is rebuilt from its ordinal, so an ordinal with no matching constant
            // fails here.
            DailyReward.Period period = buf.readEnum(DailyReward.Period.class);
            int count = buf.readVarInt();
            List<DailySyncPayload.EntryView> entries = new ArrayList<>(count);
            for (int i = 0; i < count; i++) {
                double money = buf.readDouble();
                int size = buf.readVarInt();
                List<ItemStack> items = new ArrayList<>(size);
                for (int j = 0; j < size; j++) items.add(ItemStack.STREAM_CODEC.decode(buf));
                entries.add(new DailySyncPayload.EntryView(money, items));
            }
            periods.add(new ConfigPeriod(period, entries));
        }
        // daily, weekly and monthly land in budgetDaily, budgetWeekly and budgetMonthly purely by
        // their position in the constructor.
        return new DailyConfigPayload(open, modBonus, chance, daily, weekly, monthly, resetHour, loginNotice, periods);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
