/*
 * Tracks and hands out daily, weekly and monthly rewards for each player, using a clock shifted
 * back by the configured reset hour so each period turns over at that hour. Period ids taken from
 * that clock are compared with the ids stored in the player's DailyState attachment to decide
 * whether a period can be claimed. A period's reward list is a hand-edited list when one exists;
 * otherwise it is the loaded data rewards followed by mod shop entries. claim checks availability,
 * stores the new state, grants the chosen entry plus any rotating extra and shop bonus, then calls
 * sync, which rebuilds the whole menu view and sends it to the client.
 */
package dalvevio.ultimatemodadditions.daily;

import java.math.BigInteger;
import java.time.DayOfWeek;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.List;

import dalvevio.ultimatemodadditions.config.UMAConfig;
import dalvevio.ultimatemodadditions.currency.Money;
import dalvevio.ultimatemodadditions.currency.Payout;
import dalvevio.ultimatemodadditions.data.DailyReward;
import dalvevio.ultimatemodadditions.data.JobDefinition;
import dalvevio.ultimatemodadditions.data.ShopCategory;
import dalvevio.ultimatemodadditions.data.ShopItem;
import dalvevio.ultimatemodadditions.data.UMAData;
import dalvevio.ultimatemodadditions.network.payload.DailySyncPayload;
import dalvevio.ultimatemodadditions.registry.UMAAttachments;
import dalvevio.ultimatemodadditions.shop.ModShops;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.PacketDistributor;

/** All the day / week / month bookkeeping for the daily rewards menu. */
public final class DailyService {

    private DailyService() {}

    // Days turn over at the configured hour instead of midnight.

    private static LocalDateTime now() {
        // Shifting the clock back by the reset hour makes every derived id and countdown roll over
        // at that hour; with a reset hour of 6, 05:59 still reads as 23:59 of the previous day.
        return LocalDateTime.now().minusHours(UMAConfig.COMMON.dailyResetHour.get());
    }

    private static long dayId(LocalDateTime now) {
        // Epoch-day number of the shifted date, so consecutive days differ by exactly one, which
        // the streak check in claim relies on.
        return now.toLocalDate().toEpochDay();
    }

    private static long weekId(LocalDateTime now) {
        // Epoch day 0 is a Thursday, so adding 3 lines the division up with Mondays: days 0 to 3
        // give week 0, and day 4, the first Monday, gives (4 + 3) / 7 = 1.
        return (dayId(now) + 3) / 7; // weeks start on Monday
    }

    private static long monthId(LocalDateTime now) {
        // Ids rise by one per month across year ends: December gives year * 12 + 12 and the next
        // January gives (year + 1) * 12 + 1, one more.
        return now.getYear() * 12L + now.getMonthValue();
    }

    private static long secondsUntil(LocalDateTime now, LocalDateTime next) {
        // Clamped to at least 1 so a waiting period never reports 0, the value sync reserves for
        // claimable periods.
        return Math.max(1, Duration.between(now, next).getSeconds());
    }

    // Queries

    public static DailyState state(ServerPlayer player) {
        return player.getData(UMAAttachments.DAILY);
    }

    /**
     * A non-null hand-edited list replaces the period's rewards entirely and is returned as is;
     * otherwise a new list is built on every call from the data rewards of that period.
     */
    public static List<DailyReward.Entry> entries(MinecraftServer server, DailyReward.Period period) {
        List<DailyReward.Entry> custom = DailyEdits.get(server).custom(period);
        if (custom != null) {
            return custom;
        }

        List<DailyReward.Entry> entries = new ArrayList<>();

        UMAData.daily().values().stream()
            .filter(reward -> reward.period() == period)
            .forEach(reward -> entries.addAll(reward.entries()));

        // Mod shop entries are looked up for the current period id, so they can change from one
        // period to the next, and they come after the data entries, which matters because weekly
        // and monthly claims take index 0.
        entries.addAll(ModShops.rewardEntries(server, period, periodId(period, now())));

        return entries;
    }

    private static long periodId(DailyReward.Period period, LocalDateTime now) {
        return switch (period) {
            case DAILY -> dayId(now);
            case WEEKLY -> weekId(now);
            case MONTHLY -> monthId(now);
        };
    }

    // Picks one mod reward per period, chosen by the period id.
    // Skipped when the list was edited by hand.
    private static DailyReward.Entry rotating(MinecraftServer server, DailyReward.Period period, long id) {
        // With a hand-edited list there is no rotating extra, so only that list's entries are
        // granted.
        if (DailyEdits.get(server).custom(period) != null) {
            return null;
        }
        List<DailyReward.Entry> mod = ModShops.rewardEntries(server, period, id);
        // floorMod keeps the index in range even for negative ids; for example id 10 over 3
        // entries picks index 1, and the next period's id picks index 2.
        return mod.isEmpty() ? null : mod.get(Math.floorMod(id, mod.size()));
    }

    private static boolean available(DailyState state, DailyReward.Period period, LocalDateTime now) {
        return switch (period) {
            // A fresh state stores -1, which never equals a current id, so a new player can claim
            // every period; any other differing stored id, earlier or later, also counts as
            // available.
            case DAILY -> state.lastDay() != dayId(now);
            case WEEKLY -> state.lastWeek() != weekId(now);
            case MONTHLY -> state.lastMonth() != monthId(now);
        };
    }

    /** Seconds until the next reset. */
    private static long secondsLeft(DailyReward.Period period, LocalDateTime now) {
        // Each case counts down to the start of the next period on the shifted clock, which is the
        // reset hour in real time; the weekly case uses the next Monday strictly after today, so
        // on a Monday it waits a full week.
        return switch (period) {
            case DAILY -> secondsUntil(now, now.toLocalDate().plusDays(1).atStartOfDay());
            case WEEKLY -> secondsUntil(now, now.toLocalDate().with(TemporalAdjusters.next(DayOfWeek.MONDAY)).atStartOfDay());
            case MONTHLY -> secondsUntil(now, now.toLocalDate().with(TemporalAdjusters.firstDayOfNextMonth()).atStartOfDay());
        };
    }

    public static boolean anythingToClaim(ServerPlayer player) {
        // Reports nothing when the feature is turned off, even if periods would otherwise be
        // claimable.
        if (!UMAConfig.COMMON.dailyEnabled.get()) {
            return false;
        }

        LocalDateTime now = now();
        DailyState state = state(player);

        for (DailyReward.Period period : DailyReward.Period.values()) {
            // A period with no entries is never reported, matching the check claim performs.
            if (!entries(player.server, period).isEmpty() && available(state, period, now)) {
                return true;
            }
        }

        return false;
    }

    /** Everything the menu displays, recomputed from scratch. */
    public static void sync(ServerPlayer player, boolean open) {
        LocalDateTime now = now();
        DailyState state = state(player);

        List<DailySyncPayload.PeriodView> periods = new ArrayList<>();

        for (DailyReward.Period period : DailyReward.Period.values()) {
            List<DailyReward.Entry> entries = entries(player.server, period);

            List<DailySyncPayload.EntryView> preview = new ArrayList<>();

            // Each entry becomes a preview of its money and item stacks; commands are not sent to
            // the client.
            for (DailyReward.Entry entry : entries) {
                List<ItemStack> items = new ArrayList<>();

                for (JobDefinition.RewardItem item : entry.items()) {
                    items.add(new ItemStack(item.item(), item.count()));
                }

                preview.add(new DailySyncPayload.EntryView(entry.money(), items));
            }

            boolean claimable = !entries.isEmpty() && available(state, period, now);

            // Claimable periods send 0 seconds left; the others send the countdown, which
            // secondsUntil keeps at 1 or more.
            periods.add(new DailySyncPayload.PeriodView(
                period, claimable,
                claimable ? 0 : secondsLeft(period, now),
                preview
            ));
        }

        // The stored streak is shown only while it can still continue, meaning the last daily
        // claim was today or yesterday; after a longer gap it shows 0, since the next claim would
        // restart at 1.
        int streak = state.lastDay() == dayId(now) || state.lastDay() == dayId(now) - 1
            ? state.streak()
            : 0;

        PacketDistributor.sendToPlayer(player, new DailySyncPayload(open, streak, periods));
    }

    // Claiming

    public static void claim(ServerPlayer player, DailyReward.Period period) {
        if (!UMAConfig.COMMON.dailyEnabled.get()) {
            return;
        }

        List<DailyReward.Entry> entries = entries(player.server, period);

        LocalDateTime now = now();
        DailyState state = state(player);

        // An empty period, or one already claimed in the current period, gets a red action-bar
        // message and leaves the state untouched.
        if (entries.isEmpty() || !available(state, period, now)) {
            player.displayClientMessage(
                Component.translatable("message.ultimatemodadditions.daily_not_ready")
                    .withStyle(ChatFormatting.RED),
                true
            );
            return;
        }

        DailyState newState;
        DailyReward.Entry entry;
        // A rotating mod item that is dealt out on top of the regular reward.
        DailyReward.Entry extra = null;

        switch (period) {
            case DAILY -> {
                // The streak grows only when the previous claim was exactly the day before; a
                // same-day claim cannot reach here, and any longer gap resets it to 1.
                int streak = state.lastDay() == dayId(now) - 1 ? state.streak() + 1 : 1;
                // Cycles through the list by streak: with 7 entries, streak 1 takes index 0 and
                // streak 9 takes (9 - 1) % 7 = 1.
                entry = entries.get((streak - 1) % entries.size());
                newState = new DailyState(dayId(now), streak, state.lastWeek(), state.lastMonth());
            }
            case WEEKLY -> {
                // Weekly claims give the first entry plus a rotating extra picked by the week id;
                // only lastWeek changes, and the streak and other ids carry over.
                entry = entries.get(0);
                extra = rotating(player.server, period, weekId(now));
                newState = new DailyState(state.lastDay(), state.streak(), weekId(now), state.lastMonth());
            }
            // Covers MONTHLY, the only remaining period, mirroring the weekly case with the month
            // id.
            default -> {
                entry = entries.get(0);
                extra = rotating(player.server, period, monthId(now));
                newState = new DailyState(state.lastDay(), state.streak(), state.lastWeek(), monthId(now));
            }
        }

        // The state is stored before any reward is granted, so later calls to available already
        // see the period as claimed.
        player.setData(UMAAttachments.DAILY, newState);

        grant(player, entry);

        if (extra != null) {
            grant(player, extra);
        }

        // The shop bonus comes after the entry and extra as a separate chance-based roll.
        giveModBonus(player, period);

        player.sendSystemMessage(
            Component.translatable("message.ultimatemodadditions.daily_claimed_" + period.getSerializedName())
                .withStyle(ChatFormatting.GOLD)
        );

        // Resends the menu so the claimed period shows its countdown and the streak updates.
        sync(player, false);
    }

    /**
     * After a claim, each mod shop zone may give one random buyable item
     * priced within the period's budget, with the configured chance.
     */
    private static void giveModBonus(ServerPlayer player, DailyReward.Period period) {
        if (!UMAConfig.COMMON.dailyModBonus.get()) {
            return;
        }

        // The period's budget comes from config and is compared with each shop item's buy price.
        double budget = switch (period) {
            case DAILY -> UMAConfig.COMMON.dailyModBonusDaily.get();
            case WEEKLY -> UMAConfig.COMMON.dailyModBonusWeekly.get();
            case MONTHLY -> UMAConfig.COMMON.dailyModBonusMonthly.get();
        };

        List<ShopCategory> zones = new ArrayList<>(ModShops.get(player.server).values());
        double chance = UMAConfig.COMMON.dailyModBonusChance.get();

        for (ShopCategory zone : zones) {
            // Each zone rolls on its own against a chance given in percent; with chance 25, rolls
            // below 25 on a 0 to 100 scale pass, about one zone in four.
            if (player.getRandom().nextDouble() * 100 >= chance) {
                continue;
            }

            // Only buyable items priced at or under the budget are eligible; a zone with none
            // gives nothing even after a successful roll.
            List<ShopItem> affordable = zone.items().stream()
                .filter(ShopItem::buyable)
                .filter(item -> item.buy() <= budget)
                .toList();

            if (affordable.isEmpty()) {
                continue;
            }

            // Copies the picked item's stack with a count of 1, so one item is given whatever
            // amount the shop entry holds.
            ItemStack stack = affordable.get(player.getRandom().nextInt(affordable.size())).stack().copyWithCount(1);

            player.sendSystemMessage(
                Component.translatable("message.ultimatemodadditions.daily_mod_bonus",
                    stack.getHoverName(), Component.translatable(zone.name()))
                    .withStyle(ChatFormatting.AQUA)
            );

            // If adding to the inventory fails, the stack is dropped at the player rather than
            // lost.
            if (!player.getInventory().add(stack)) {
                player.drop(stack, false);
            }
        }
    }

    private static void grant(ServerPlayer player, DailyReward.Entry entry) {
        if (entry.money() > 0) {
            // Money is converted into cents before paying out.
            BigInteger cents = BigInteger.valueOf(Math.round(entry.money() * Money.toCents(1)));
            // The amount is scaled by the cents value of one unit and rounded to the nearest whole
            // cent (if one unit is 100 cents, 2.5 becomes 250); the message reports the amount
            // Payout.give returns for the configured target.
            BigInteger paid = Payout.give(player, cents, UMAConfig.COMMON.dailyPayTo.get());

            player.sendSystemMessage(
                Component.translatable("message.ultimatemodadditions.daily_money",
                    Money.format(paid))
                    .withStyle(ChatFormatting.GREEN)
            );
        }

        // Each reward item becomes a new stack of its configured count, given to the inventory or
        // dropped if that fails.
        for (JobDefinition.RewardItem reward : entry.items()) {
            ItemStack stack = new ItemStack(reward.item(), reward.count());

            if (!player.getInventory().add(stack)) {
                player.drop(stack, false);
            }
        }

        // Commands run only when enabled in config, from the server's command source with output
        // suppressed, after %player% is replaced by the claiming player's name.
        if (UMAConfig.COMMON.dailyCommands.get()) {
            for (String command : entry.commands()) {
                player.server.getCommands().performPrefixedCommand(
                    player.server.createCommandSourceStack().withSuppressedOutput(),
                    command.replace("%player%", player.getGameProfile().getName())
                );
            }
        }
    }

    /**
     * Replaces the stored state with ids of -1 and a streak of 0, making every period claimable
     * again, then resends the menu.
     */
    public static void resetState(ServerPlayer player) {
        player.setData(UMAAttachments.DAILY, DailyState.fresh());
        sync(player, false);
    }
}
