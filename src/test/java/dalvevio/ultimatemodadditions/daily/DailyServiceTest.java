package dalvevio.ultimatemodadditions.daily;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Method;
import java.time.LocalDateTime;
import java.time.LocalTime;

import org.junit.jupiter.api.Test;

import dalvevio.ultimatemodadditions.Game;
import dalvevio.ultimatemodadditions.config.UMAConfig;
import dalvevio.ultimatemodadditions.registry.UMAAttachments;

class DailyServiceTest {
    private static long id(String name, String at) throws Exception {
        Method method = DailyService.class.getDeclaredMethod(name, LocalDateTime.class);
        method.setAccessible(true);
        return (long) method.invoke(null, LocalDateTime.parse(at));
    }

    @Test
    void daysFollowEachOtherWeeksTurnOnMondaysAndMonthsRunOnAcrossTheYear() throws Exception {
        assertEquals(1, id("dayId", "2024-03-01T00:00") - id("dayId", "2024-02-29T23:59"));
        assertEquals(id("weekId", "2024-03-11T00:00"), id("weekId", "2024-03-17T23:59"));
        assertEquals(1, id("weekId", "2024-03-11T00:00") - id("weekId", "2024-03-10T23:59"));
        assertEquals(1, id("monthId", "2025-01-01T00:00") - id("monthId", "2024-12-31T23:59"));
        assertEquals(id("monthId", "2024-12-01T00:00"), id("monthId", "2024-12-31T23:59"));
    }

    @Test
    void theDayTurnsOverAtTheResetHour() {
        Game game = Game.start();
        UMAConfig.COMMON.dailyResetHour.set((LocalTime.now().getHour() + 1) % 24);
        game.run("/uma daily").run("click Claim");
        assertTrue(game.screen().matches("(?s).*\\[\\d+ MIN] \\(inactive\\).*"), game.screen());
    }

    @Test
    void aSkippedDayRestartsTheStreakAndTheCycleWrapsAfterItsLastDay() {
        Game game = Game.start();
        long today = DailyTest.today();
        game.player.setData(UMAAttachments.DAILY, new DailyState(today - 2, 5, -1, -1));
        game.run("/uma daily");
        assertTrue(game.screen().contains("DAY 1 OF 7"), game.screen());
        assertTrue(game.screen().contains("STREAK: 0 DAYS"), game.screen());
        game.told();
        assertTrue(game.run("/uma daily claim").told().startsWith("You received 10,00 mangos"));
        assertEquals(1, DailyService.state(game.player).streak());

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
        assertEquals(1, told.split("Bonus: ", -1).length - 1, told);
        assertTrue(told.contains(" from Ultimate Mod Additions"), told);

        UMAConfig.COMMON.dailyModBonusChance.set(0.0);
        assertFalse(game.run("/uma daily claim monthly").told().contains("Bonus"));
        UMAConfig.COMMON.dailyModBonusChance.set(100.0);
        UMAConfig.COMMON.dailyModBonus.set(false);
        assertFalse(game.run("/uma daily claim").told().contains("Bonus"));
    }
}
