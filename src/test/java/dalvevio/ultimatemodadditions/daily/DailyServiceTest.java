/*
 * These tests drive a started game through chat commands and screen clicks and check what the
 * player is told and the stored daily state. Each test starts its own Game. Config values such as
 * the reset hour or the bonus chance are set before the claims they should affect.
 */
package dalvevio.ultimatemodadditions.daily;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;

import org.junit.jupiter.api.Test;

import dalvevio.ultimatemodadditions.Game;
import dalvevio.ultimatemodadditions.config.UMAConfig;
import dalvevio.ultimatemodadditions.registry.UMAAttachments;

class DailyServiceTest {
    @Test
    void daysFollowEachOtherWeeksTurnOnMondaysAndMonthsRunOnAcrossTheYear() {
        Game game = Game.start();
        // A reset an hour ahead puts these claims on yesterday; from 23:00 the latest reset (23) keeps them on today.
        LocalDateTime now = LocalDateTime.now();
        int resetHour = Math.min(now.getHour() + 1, 23);
        UMAConfig.COMMON.dailyResetHour.set(resetHour);
        game.run("/uma daily claim weekly").run("/uma daily claim monthly").told();
        UMAConfig.COMMON.dailyResetHour.set(0);
        LocalDate today = now.toLocalDate();
        // A day has turned since the claims only when subtracting the reset hour crosses midnight.
        // At 14:30 the reset is 15, and 14:30 minus 15 hours is 23:30 yesterday, so this is true.
        // At 23:10 the reset is 23, which gives 00:10 today, so this is false and the second
        // claims must be refused.
        boolean dayTurned = !now.minusHours(resetHour).toLocalDate().equals(today);
        // A weekly claim succeeds again only if the period really turned and today starts a new
        // week. Monthly works the same way with the first of the month.
        assertEquals(dayTurned && today.getDayOfWeek() == DayOfWeek.MONDAY,
            game.run("/uma daily claim weekly").told().startsWith("You received"));
        assertEquals(dayTurned && today.getDayOfMonth() == 1,
            game.run("/uma daily claim monthly").told().startsWith("You received"));
    }

    @Test
    void theDayTurnsOverAtTheResetHour() {
        Game game = Game.start();
        // The modulo wraps 23 to 0 so the hour stays in range. Because the reset is still ahead,
        // the claim leaves the daily plate counting down minutes and marked inactive.
        UMAConfig.COMMON.dailyResetHour.set((LocalTime.now().getHour() + 1) % 24);
        game.run("/uma daily").run("click Claim");
        assertTrue(game.screen().matches("(?s).*\\[\\d+ MIN] \\(inactive\\).*"), game.screen());
    }

    @Test
    void aSkippedDayRestartsTheStreakAndTheCycleWrapsAfterItsLastDay() {
        Game game = Game.start();
        long today = DailyTest.today();
        // The last claim was two days ago with streak 5, so the streak is broken. The screen shows
        // streak 0 and the cycle restarts at day 1, which pays 10 mangos.
        game.player.setData(UMAAttachments.DAILY, new DailyState(today - 2, 5, -1, -1));
        game.run("/uma daily");
        assertTrue(game.screen().contains("DAY 1 OF 7"), game.screen());
        assertTrue(game.screen().contains("STREAK: 0 DAYS"), game.screen());
        game.told();
        assertTrue(game.run("/uma daily claim").told().startsWith("You received 10,00 mangos"));
        assertEquals(1, DailyService.state(game.player).streak());

        // Yesterday's claim with streak 7 continues the streak to 8, but day 8 of a 7-day cycle
        // wraps to day 1. The last two fields stay 4 and 5 because a daily claim doesn't touch
        // them.
        game.player.setData(UMAAttachments.DAILY, new DailyState(today - 1, 7, 4, 5));
        assertTrue(game.run("/uma daily claim").told().startsWith("You received 10,00 mangos"));
        assertEquals(new DailyState(today, 8, 4, 5), DailyService.state(game.player));
    }

    @Test
    void theModBonusRollsPerZoneWithinThePeriodsBudget() {
        Game game = Game.start();
        UMAConfig.COMMON.dailyModBonusChance.set(100.0);
        UMAConfig.COMMON.dailyModBonusWeekly.set(1.0);
        String told = game.run("/uma daily claim weekly").told();
        // The limit -1 keeps trailing empty pieces, so pieces minus one counts every "Bonus: ",
        // even one at the very end. Here that count is exactly 1.
        assertEquals(1, told.split("Bonus: ", -1).length - 1, told);
        assertTrue(told.contains(" from Ultimate Mod Additions"), told);

        // Chance 0 gives no bonus. Chance 100 with the bonus switched off also gives none, so the
        // switch wins over the chance.
        UMAConfig.COMMON.dailyModBonusChance.set(0.0);
        assertFalse(game.run("/uma daily claim monthly").told().contains("Bonus"));
        UMAConfig.COMMON.dailyModBonusChance.set(100.0);
        UMAConfig.COMMON.dailyModBonus.set(false);
        assertFalse(game.run("/uma daily claim").told().contains("Bonus"));
    }
}
