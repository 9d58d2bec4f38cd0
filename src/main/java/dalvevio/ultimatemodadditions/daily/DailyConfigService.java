/*
 * Serves the in-game daily-reward editor on the server. handle checks the configure permission,
 * then takes one of three paths: it writes the global settings into UMAConfig and saves them,
 * wipes all edits, or changes one period's entry list held in DailyEdits. After any permitted
 * action it resends the full editor state and the reward board. send builds that state from every
 * period's current entries plus the global settings, and its open flag tells the client whether to
 * open the screen or just refresh it.
 */
package dalvevio.ultimatemodadditions.daily;

import java.util.ArrayList;
import java.util.List;

import dalvevio.ultimatemodadditions.config.UMAConfig;
import dalvevio.ultimatemodadditions.data.DailyReward;
import dalvevio.ultimatemodadditions.data.JobDefinition;
import dalvevio.ultimatemodadditions.network.payload.DailyConfigActionPayload;
import dalvevio.ultimatemodadditions.network.payload.DailyConfigPayload;
import dalvevio.ultimatemodadditions.network.payload.DailySyncPayload;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Reads and writes the daily-reward configuration for the in-game editor. Period rewards
 * edit through {@link DailyEdits}; the global settings are written to {@link UMAConfig}
 * and saved, then synced live.
 */
public final class DailyConfigService {
    private DailyConfigService() {
    }

    public static void open(ServerPlayer player) {
        send(player, true);
    }

    private static void send(ServerPlayer player, boolean open) {
        List<DailyConfigPayload.ConfigPeriod> periods = new ArrayList<>();
        for (DailyReward.Period period : DailyReward.Period.values()) {
            List<DailySyncPayload.EntryView> views = new ArrayList<>();
            for (var entry : DailyService.entries(player.server, period)) {
                // Reward items become plain ItemStacks of item and count purely for display; an
                // entry's commands are not part of the view.
                List<ItemStack> preview = new ArrayList<>();
                for (var item : entry.items()) {
                    preview.add(new ItemStack(item.item(), item.count()));
                }
                views.add(new DailySyncPayload.EntryView(entry.money(), preview));
            }
            periods.add(new DailyConfigPayload.ConfigPeriod(period, views));
        }
        PacketDistributor.sendToPlayer(player, new DailyConfigPayload(open,
                UMAConfig.COMMON.dailyModBonus.get(), UMAConfig.COMMON.dailyModBonusChance.get(),
                UMAConfig.COMMON.dailyModBonusDaily.get(), UMAConfig.COMMON.dailyModBonusWeekly.get(),
                UMAConfig.COMMON.dailyModBonusMonthly.get(),
                UMAConfig.COMMON.dailyResetHour.get(), UMAConfig.COMMON.dailyNotify.get(),
                periods));
    }

    public static void handle(ServerPlayer player, DailyConfigActionPayload payload) {
        // Denied players get only a message; nothing is changed or resent.
        if (!DailyPermissions.canConfigure(player)) {
            player.displayClientMessage(Component.translatable(
                    "message.ultimatemodadditions.daily_no_permission")
                    .withStyle(ChatFormatting.RED), true);
            return;
        }
        DailyEdits edits = DailyEdits.get(player.server);
        DailyReward.Period period = payload.period();
        switch (payload.action()) {
            case SETTINGS -> settings(payload);
            // Drops the edits of every period, not just the payload's, so all periods fall back to
            // their regular rewards.
            case RESTORE -> edits.clear();
            // A new entry starts with zero money, no items and no commands, and is appended after
            // the existing ones.
            case ADD_ENTRY -> editable(player, edits, period)
                    .add(new DailyReward.Entry(0, List.of(), List.of()));
            // All remaining actions target one existing entry of the payload's period by index.
            default -> entryAction(player, edits, payload);
        }
        // Refresh the editor and the reward board without reopening the screen.
        send(player, false);
        DailyService.sync(player, false);
    }

    /** The editable list for a period, seeded from the current rewards on first touch. */
    private static List<DailyReward.Entry> editable(ServerPlayer player, DailyEdits edits,
                                                    DailyReward.Period period) {
        // Going through DailyEdits copies in the current rewards on a period's first edit and
        // marks the save dirty, even when the caller then changes nothing.
        return edits.editable(period, DailyService.entries(player.server, period));
    }

    private static void settings(DailyConfigActionPayload payload) {
        UMAConfig.COMMON.dailyModBonus.set(payload.flagOne());
        // Chance is clamped to 0..100, so 150 becomes 100 and -3 becomes 0; the per-period bonuses
        // only have a floor of 0.
        UMAConfig.COMMON.dailyModBonusChance.set(Math.max(0, Math.min(100, payload.first())));
        UMAConfig.COMMON.dailyModBonusDaily.set(Math.max(0, payload.second()));
        UMAConfig.COMMON.dailyModBonusWeekly.set(Math.max(0, payload.third()));
        UMAConfig.COMMON.dailyModBonusMonthly.set(Math.max(0, payload.fourth()));
        // The reset hour is clamped into 0..23, so 24 is stored as 23.
        UMAConfig.COMMON.dailyResetHour.set(Math.max(0, Math.min(23, payload.hour())));
        UMAConfig.COMMON.dailyNotify.set(payload.flagTwo());
        UMAConfig.COMMON_SPEC.save(); // persist the changed settings
    }

    private static void entryAction(ServerPlayer player, DailyEdits edits,
                                    DailyConfigActionPayload payload) {
        List<DailyReward.Entry> list = editable(player, edits, payload.period());
        int index = payload.index();
        // An out-of-range index is ignored without a message, but handle still resends the editor
        // state.
        if (index < 0 || index >= list.size()) return;
        // Entries are replaced with new Entry objects rather than changed in place, carrying over
        // the fields the action does not touch.
        DailyReward.Entry entry = list.get(index);
        switch (payload.action()) {
            case REMOVE_ENTRY -> list.remove(index);
            case SET_MONEY -> list.set(index, new DailyReward.Entry(
                    Math.max(0, payload.first()), entry.items(), entry.commands()));
            case CLEAR_ITEMS -> list.set(index,
                    new DailyReward.Entry(entry.money(), List.of(), entry.commands()));
            case ADD_HAND_ITEM -> {
                // Only the item and count of the main-hand stack are recorded; the stack stays in
                // the player's hand.
                ItemStack hand = player.getMainHandItem();
                if (hand.isEmpty()) {
                    player.displayClientMessage(Component.translatable(
                            "message.ultimatemodadditions.shop_admin_need_hand")
                            .withStyle(ChatFormatting.RED), true);
                    // Returning here leaves the entry unchanged, and handle still refreshes the
                    // client.
                    return;
                }
                List<JobDefinition.RewardItem> items = new ArrayList<>(entry.items());
                items.add(new JobDefinition.RewardItem(hand.getItem(), hand.getCount()));
                list.set(index, new DailyReward.Entry(entry.money(), items, entry.commands()));
            }
            default -> {
            }
        }
    }
}
