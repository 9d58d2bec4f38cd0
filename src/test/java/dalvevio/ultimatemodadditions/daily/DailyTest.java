/*
 * These tests cover the daily rewards: the screen's three plates, claims by command and by click,
 * streak continuation, and the operator settings editor. They also cover the reset commands, the
 * permission checks and the login notice. Money is checked in cents through the bank and items by
 * counting the inventory. Stored state is written straight into the player's attachment to
 * simulate earlier claims.
 */
package dalvevio.ultimatemodadditions.daily;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.LocalDate;
import java.util.List;

import org.junit.jupiter.api.Test;

import dalvevio.ultimatemodadditions.Game;
import dalvevio.ultimatemodadditions.config.UMAConfig;
import dalvevio.ultimatemodadditions.currency.BankService;
import dalvevio.ultimatemodadditions.data.DailyReward;
import dalvevio.ultimatemodadditions.network.payload.DailyConfigActionPayload;
import dalvevio.ultimatemodadditions.registry.UMAAttachments;
import dalvevio.ultimatemodadditions.registry.UMAItems;

import launcher.Launcher;
import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.network.PacketDistributor;

class DailyTest {
    /**
     * Returns the bank balance in cents, so 1000 is shown as "10,00 mangos". longValueExact throws
     * instead of rounding if the value doesn't fit a long.
     */
    static long cents(Game game, ServerPlayer who) {
        return BankService.balance(game.server, who.getUUID()).longValueExact();
    }

    /**
     * Sums the stack sizes of every matching stack in the main inventory list, so two stacks of 64
     * count as 128.
     */
    static int count(ServerPlayer who, Item item) {
        return who.getInventory().items.stream().filter(s -> s.is(item)).mapToInt(ItemStack::getCount).sum();
    }

    /**
     * Uses the epoch day of the system date, the same unit the state's last day holds and is
     * compared against.
     */
    static long today() {
        return LocalDate.now().toEpochDay();
    }

    @Test
    void theScreenShowsThreePlatesAndItsButtonClaimsTheFirstDayOnce() {
        Game game = Game.start();
        // With the mod bonus off, no bonus lines appear, so the exact prefixes checked below stay
        // predictable.
        UMAConfig.COMMON.dailyModBonus.set(false);
        game.run("/uma daily");
        String screen = game.screen();
        // The plates appear in order daily, weekly, monthly. A fresh player is on day 1, which
        // pays 10 mangos.
        assertTrue(screen.startsWith("Daily Rewards\nDAILY REWARDS\nDAILY\n10,00 mangos\nDAY 1 OF 7\nWEEKLY"), screen);
        assertTrue(screen.contains("MONTHLY\n+2\n600,00 mangos\nSTREAK: 0 DAYS\n[CLAIM]\n[CLAIM]\n[CLAIM]"), screen);
        game.run("click Claim");
        String told = game.told();
        assertTrue(told.startsWith("You received 10,00 mangos\nDaily reward claimed!"), told);
        assertEquals(1000, cents(game, game.player));
        assertTrue(game.screen().contains("DAY 2 OF 7\nWEEKLY"), game.screen());
        assertTrue(game.screen().contains("STREAK: 1 DAYS\n["), game.screen());
        // After the claim, only the daily plate shows a timer and inactive; weekly and monthly
        // still offer a claim.
        assertTrue(game.screen().contains("] (inactive)\n[CLAIM]\n[CLAIM]"), game.screen());
        // A second claim on the same day is refused on the action bar and the balance stays at
        // 1000.
        assertEquals("(action bar) That reward isn't ready yet", game.run("/uma daily claim").told());
        assertEquals(1000, cents(game, game.player));
    }

    @Test
    void weeklyByCommandAndMonthlyByItsPlatePayMoneyItemsAndTheRotatingModItem() {
        Game game = Game.start();
        UMAConfig.COMMON.dailyModBonus.set(false);
        assertEquals("You received 150,00 mangos\nWeekly reward claimed!", game.run("/uma daily claim weekly").told());
        assertEquals(2, count(game.player, Items.DIAMOND));
        assertEquals(2, count(game.player, Items.GOLDEN_APPLE));
        assertEquals(1, count(game.player, UMAItems.WALLET.get()));
        assertTrue(game.run("/uma daily claim weekly").told().contains("isn't ready"));
        game.run("/uma daily");
        // Clicks a point of the open screen that the following checks show to be the monthly
        // plate's claim.
        Minecraft.getInstance().mouseClick(75 + 221, 45 + 60);
        assertTrue(game.told().startsWith("You received 600,00 mangos\nMonthly reward claimed!"));
        // 75000 cents is the 15000 weekly plus the 60000 monthly.
        assertEquals(75000, cents(game, game.player));
        // The weekly 2 diamonds plus 8 from the monthly make 10.
        assertEquals(10, count(game.player, Items.DIAMOND));
        assertEquals(1, count(game.player, Items.NETHERITE_INGOT));
        assertEquals(1, count(game.player, Items.ENCHANTED_GOLDEN_APPLE));
    }

    @Test
    void aPlayerWhoClaimedYesterdayGetsTheNextDayAndALongerStreak() {
        Game game = Game.start();
        // A claim yesterday with streak 3 continues, so today is day 4, worth 30 mangos.
        game.player.setData(UMAAttachments.DAILY, new DailyState(today() - 1, 3, -1, -1));
        game.run("/uma daily");
        assertTrue(game.screen().contains("DAILY\n30,00 mangos\nDAY 4 OF 7"), game.screen());
        assertTrue(game.screen().contains("STREAK: 3 DAYS"), game.screen());
        game.run("click Claim");
        assertTrue(game.told().startsWith("You received 30,00 mangos"));
    }

    @Test
    void anOperatorEditsTheSettingsAndTheEntriesInTheConfigurationScreen() {
        Game game = Game.start();
        Minecraft mc = Minecraft.getInstance();
        game.run("/uma daily config");
        assertTrue(game.screen().startsWith("Daily Rewards Settings"), game.screen());
        assertTrue(game.screen().contains("1. 10,00 mangos\n2. 15,00 mangos"), game.screen());
        // The checks after saving show that this toggle turns the mod bonus off. The typed fields
        // are 0 for bonus chance, 1 for daily bonus and 4 for reset hour, and a comma decimal such
        // as "7,5" is read as 7.5.
        game.run("click On");
        mc.type("0", "50");
        mc.type("1", "7,5");
        mc.type("4", "6");
        game.run("click Save settings");
        assertFalse(UMAConfig.COMMON.dailyModBonus.get());
        assertEquals(50, UMAConfig.COMMON.dailyModBonusChance.get());
        assertEquals(7.5, UMAConfig.COMMON.dailyModBonusDaily.get());
        assertEquals(6, UMAConfig.COMMON.dailyResetHour.get());
        assertTrue(UMAConfig.COMMON.dailyNotify.get());

        // The later checks show this click selects the first daily entry for editing.
        mc.mouseClick(240, 66);
        mc.type("Money", "12,5");
        game.run("click Set money");
        game.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.EMERALD, 3));
        // The held stack is added to the entry as a copy, and the player keeps the 3 emeralds.
        game.run("click + Hand");
        assertTrue(game.screen().contains("1. 12,50 mangos + 3x Emerald"), game.screen());
        assertEquals(3, count(game.player, Items.EMERALD));
        // Clear removes the entry's items but keeps its money, leaving 12.5 with empty lists.
        game.run("click Clear");
        assertEquals(new DailyReward.Entry(12.5, List.of(), List.of()),
            DailyService.entries(game.server, DailyReward.Period.DAILY).get(0));
        game.run("click Add");
        assertTrue(game.screen().contains("7. 100,00 mangos + 1x Diamond"), game.screen());
        assertEquals(8, DailyService.entries(game.server, DailyReward.Period.DAILY).size());
        mc.mouseClick(240, 66);
        // Removing the selected first entry moves the 15,00 entry to first place.
        game.run("click Remove");
        assertTrue(game.screen().contains("1. 15,00 mangos\n"), game.screen());
        game.run("click Restore");
        assertTrue(game.screen().contains("1. 10,00 mangos\n"), game.screen());
        // Restore drops the custom list, so no custom entries remain for the daily period.
        assertNull(DailyEdits.get(game.server).custom(DailyReward.Period.DAILY));
    }

    @Test
    void resetRestoresTheRewardsAndResetplayerClearsAPlayersClaims() {
        Game game = Game.start();
        ServerPlayer alex = game.login("Alex", 0);
        game.run("/uma daily config").run("click Add");
        assertEquals(8, DailyService.entries(game.server, DailyReward.Period.DAILY).size());
        game.told();
        // The reset discards the entry added in the editor and brings the count back from 8 to 7.
        assertEquals("The daily rewards are back to their defaults", game.run("/uma daily reset").told());
        assertEquals(7, DailyService.entries(game.server, DailyReward.Period.DAILY).size());
        game.run(alex, "/uma daily claim");
        assertEquals(today(), DailyService.state(alex).lastDay());
        assertEquals("Reset Alex's daily rewards", game.run("/uma daily resetplayer Alex").told());
        assertEquals(DailyState.fresh(), DailyService.state(alex));
        // Alex isn't an operator, so the command fails to parse and the error points at the end of
        // the input.
        assertTrue(game.run(alex, "/uma daily resetplayer Dev").told(alex).endsWith("uma daily resetplayer Dev<--[HERE]"));
    }

    @Test
    void aPlayerWithoutThePermissionCannotOpenOrUseTheEditor() {
        // Starts without operator rights, so the daily subcommands for config and reset don't
        // parse.
        Game game = Game.startAsPlayer();
        String told = game.run("/uma daily config").told();
        assertTrue(told.startsWith("Incorrect argument for command"), told);
        assertNull(game.screen());
        assertTrue(game.run("/uma daily reset").told().startsWith("Incorrect argument for command"));
        // Sending the payload directly skips the command check; the server still refuses it and
        // stores no custom list.
        PacketDistributor.sendToServer(DailyConfigActionPayload.entry(
            DailyConfigActionPayload.Action.ADD_ENTRY, DailyReward.Period.DAILY, 0, 0));
        assertEquals("(action bar) You can't edit the daily rewards", game.told());
        assertNull(DailyEdits.get(game.server).custom(DailyReward.Period.DAILY));
    }

    @Test
    void theLoginNoticeShowsOnlyWhileSomethingCanBeClaimed() {
        Game game = Game.start();
        ServerPlayer alex = game.login("Alex", 0);
        assertTrue(game.told(alex).contains("A reward is waiting for you! Use /uma daily"));
        // Claiming all three periods leaves nothing waiting, so Alex's next login shows no notice.
        game.run(alex, "/uma daily claim").run(alex, "/uma daily claim weekly").run(alex, "/uma daily claim monthly");
        game.told(alex);
        Launcher.post(new PlayerEvent.PlayerLoggedInEvent(alex));
        assertFalse(game.told(alex).contains("waiting"));
        // The starting player has claimed nothing, so the notice still appears until notifications
        // are turned off.
        Launcher.post(new PlayerEvent.PlayerLoggedInEvent(game.player));
        assertTrue(game.told().contains("waiting"));
        UMAConfig.COMMON.dailyNotify.set(false);
        Launcher.post(new PlayerEvent.PlayerLoggedInEvent(game.player));
        assertFalse(game.told().contains("waiting"));
        UMAConfig.COMMON.dailyEnabled.set(false);
        // With daily rewards disabled, both commands answer with the same message and no screen
        // opens.
        assertEquals("The daily rewards are disabled\nThe daily rewards are disabled", game.run("/uma daily").run("/uma daily claim").told());
        assertNull(game.screen());
    }
}
