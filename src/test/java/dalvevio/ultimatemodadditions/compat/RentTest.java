/*
 * Drives the rent feature through commands and the rent screen on a party created with FTB Teams
 * commands, with one chunk claimed through FTB Chunks. Each test starts a fresh server, gives Dev
 * money with /uma money give, and reads back the chat or the screen text. The tests cover paying
 * from the screen, the status text and the refusals of /uma rent pay, the tick handler charging,
 * warning and evicting as skip moves time, and the operator commands extend and reset.
 */
package dalvevio.ultimatemodadditions.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import dalvevio.ultimatemodadditions.Game;
import dalvevio.ultimatemodadditions.config.UMAConfig;
import dalvevio.ultimatemodadditions.currency.BankService;

import launcher.Launcher;

class RentTest {
    /** Dev's party Homers with one claimed chunk; the rent check waits a day, so only the test starts it. */
    private static Game party() {
        Game game = Game.start();
        UMAConfig.COMMON.rentCheckSeconds.set(86_400);
        // Calling told() here discards the creation and claim messages, so later assertions see
        // only their own output.
        game.run("/ftbteams party create Homers").run("/ftbchunks claim").told();
        return game;
    }

    @Test
    void theRentScreenPaysThePeriodFromTheBank() {
        Game game = party().run("/uma money give Dev 500").run("/uma rent");
        String screen = game.screen();
        assertTrue(screen.contains("Team: Homers\nClaimed chunks: 1\n110,00 mangos every 7 days"), screen);
        game.told();
        // One period of 110 comes out of the 500, leaving the 390 the screen then shows.
        assertTrue(game.run("click Pay rent").told().startsWith("Paid 110,00 mangos of rent; paid up for "));
        assertTrue(game.screen().contains("Your account: 390,00 mangos"), game.screen());
    }

    @Test
    void statusAndPayRefusedWhenShortOrPaidAhead() {
        // Of the 150 given, the first pay takes 110; the second finds only 40 and is refused,
        // leaving 4000. After 200 more, one more period is paid (240 − 110 = 130), and a further
        // pay is refused as already paid ahead, leaving 13000.
        Game game = party().run("/uma money give Dev 150").run("/uma rent pay");
        String status = game.run("/uma rent status").told();
        assertTrue(status.contains("Your team has 1 claimed chunks; the rent is 110,00 mangos every 7 days\nNext payment in "), status);
        assertEquals("You don't have enough money", game.run("/uma rent pay").told());
        assertEquals(4000, BankService.balance(game.server, game.player.getUUID()).intValue());
        game.run("/uma money give Dev 200").run("/uma rent pay").told();
        assertEquals("The rent is already paid ahead", game.run("/uma rent pay").told());
        assertEquals(13000, BankService.balance(game.server, game.player.getUUID()).intValue());
    }

    @Test
    void theTickHandlerStartsTheRentThenChargesWarnsAndEvicts() {
        Game game = party().run("/uma money give Dev 110");
        // A one-second interval over 20 ticks, one second of game time, lets the tick handler run
        // its first check, which starts the rent.
        UMAConfig.COMMON.rentCheckSeconds.set(1);
        for (int i = 0; i < 20; i++) {
            Launcher.tick();
        }
        game.told();
        assertTrue(game.run("/uma rent status").told().contains("Next payment in "));
        // Skipping 150 of the 168 hours brings the due warning. The first skip due charges the 110
        // Dev still holds, since the first period was free. The second skip due finds no money and
        // starts the three-day grace, and skip eviction ends it and unclaims the chunk.
        assertTrue(game.run("/uma rent skip Dev hours 150").told().contains("The rent of 110,00 mangos is due in "));
        assertTrue(game.run("/uma rent skip Dev due").told().contains("Paid the rent of 110,00 mangos; paid up for 7 days 0 hours"));
        assertTrue(game.run("/uma rent skip Dev due").told()
            .contains("Couldn't pay the rent of 110,00 mangos; the claims are lost in 3 days 0 hours"));
        assertTrue(game.run("/uma rent skip Dev eviction").told().contains("The rent went unpaid; 1 chunks were unclaimed"));
        assertEquals("Your team has no claimed chunks", game.run("/uma rent status").told());
    }

    @Test
    void extendAndReset() {
        Game game = party();
        // extend takes the player's name and a number of days, and its reply names the team.
        assertEquals("Extended Homers's rent by 3 days", game.run("/uma rent extend Dev 3").told());
        String status = game.run("/uma rent status").told();
        // Three days from the extension, less the milliseconds that passed since.
        assertTrue(status.matches("(?s).*Next payment in (2 days 23|3 days 0) hours.*"), status);
        // After reset, the status no longer mentions a next payment, so the rent's schedule has
        // been cleared.
        assertEquals("Reset Homers's rent", game.run("/uma rent reset Dev").told());
        assertFalse(game.run("/uma rent status").told().contains("Next payment"));
    }
}
