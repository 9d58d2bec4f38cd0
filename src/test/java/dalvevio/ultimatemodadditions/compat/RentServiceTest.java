/*
 * Exercises the rent service directly on an FTB Teams party whose chunk is claimed through FTB
 * Chunks. Time is moved with skip and checks are forced with checkNow, rather than waiting for
 * ticks. The helpers build Dev's party with one claimed chunk and set bank balances, converting
 * whole mangos to the hundredths the bank stores. The tests cover who pays and in what order,
 * losing the claims once the grace period ends, the free first period, and how a long pause moves
 * the deadlines.
 */
package dalvevio.ultimatemodadditions.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.ftb.mods.ftbchunks.api.FTBChunksAPI;
import dev.ftb.mods.ftbteams.api.FTBTeamsAPI;
import dev.ftb.mods.ftbteams.api.Team;
import dev.ftb.mods.ftbteams.api.TeamRank;

import java.math.BigInteger;
import java.util.UUID;

import org.junit.jupiter.api.Test;

import dalvevio.ultimatemodadditions.Game;
import dalvevio.ultimatemodadditions.compat.ftb.RentService;
import dalvevio.ultimatemodadditions.compat.ftb.TeamBankCommands;
import dalvevio.ultimatemodadditions.config.UMAConfig;
import dalvevio.ultimatemodadditions.currency.BankService;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

class RentServiceTest {
    private static final long HOUR = 3_600_000L;
    private Game game;
    private Team team;

    /** Dev's party with one claimed chunk (rent 110 mangos) and Dev's account holding this many mangos. */
    private void party(long mangos) {
        game = Game.start();
        team = FTBTeamsAPI.api().getManager().createParty(game.player, "Homers");
        claim(0);
        give(game.player.getUUID(), mangos);
    }

    private void claim(int x) {
        FTBChunksAPI.api().getManager().claim(team, Level.OVERWORLD, x, 0);
    }

    private void give(UUID account, long mangos) {
        // Sets rather than adds the balance, in hundredths: 50 mangos becomes 5000.
        BankService.set(game.server, account, BigInteger.valueOf(mangos * 100));
    }

    private long mangos(UUID account) {
        // Converts back to whole mangos by integer division of the hundredths.
        return BankService.balance(game.server, account).longValue() / 100;
    }

    @Test
    void theTeamBankPaysFirstThenTheOwnerThenMembersAndShortPayersPayNothing() {
        // The rent is 110. The team bank's 50 goes first, Dev pays the remaining 60 out of 100 and
        // is left with 40, and Ann is never charged.
        party(100);
        UMAConfig.COMMON.rentFirstPeriodFree.set(false);
        ServerPlayer ann = game.login("Ann", 0);
        team.addMember(ann, TeamRank.MEMBER);
        give(ann.getUUID(), 100);
        give(TeamBankCommands.account(team), 50);
        RentService.checkNow(game.server, team);
        assertEquals(0, mangos(TeamBankCommands.account(team)));
        assertEquals(40, mangos(game.player.getUUID()));
        assertEquals(100, mangos(ann.getUUID()));

        give(ann.getUUID(), 20);
        // The next period asks for another 110, but Dev's 40 and Ann's 20 together fall short.
        // Nobody is charged and the rent is marked overdue.
        RentService.skip(game.server, team, RentService.period());
        assertEquals(40, mangos(game.player.getUUID()));
        assertTrue(RentService.overdueSince(team) > 0);

        // With the team bank left out, its 500 stays untouched. Dev's 100 goes first and Ann pays
        // the last 10 of her 20, so the overdue mark is cleared.
        UMAConfig.COMMON.teamBankPaysRent.set(false);
        give(TeamBankCommands.account(team), 500);
        give(game.player.getUUID(), 100);
        RentService.checkNow(game.server, team);
        assertEquals(500, mangos(TeamBankCommands.account(team)));
        assertEquals(0, mangos(game.player.getUUID()));
        assertEquals(10, mangos(ann.getUUID()));
        assertEquals(0L, RentService.overdueSince(team));
    }

    @Test
    void theClaimsAreLostWhenTheGracePeriodEndsAndAtOnceWithoutOne() {
        party(0);
        UMAConfig.COMMON.rentFirstPeriodFree.set(false);
        RentService.checkNow(game.server, team);
        // The claims survive 71 hours after the missed payment and are gone one hour later, so the
        // grace period here ends at the 72-hour mark.
        RentService.skip(game.server, team, 71 * HOUR);
        assertEquals(1, RentService.claimCount(team));
        RentService.skip(game.server, team, HOUR);
        assertEquals(0, RentService.claimCount(team));

        // With zero grace days, a newly claimed chunk is unclaimed by the very first check that
        // can't be paid.
        UMAConfig.COMMON.rentGraceDays.set(0.0);
        claim(1);
        RentService.checkNow(game.server, team);
        assertEquals(0, RentService.claimCount(team));
    }

    @Test
    void theFirstPeriodIsFreeButNotAfterAnEviction() {
        party(110);
        // With the free first period on, the first check charges nothing and puts the due date
        // almost a whole period ahead.
        RentService.checkNow(game.server, team);
        assertEquals(110, mangos(game.player.getUUID()));
        assertTrue(RentService.untilDue(game.server, team) > RentService.period() - HOUR);

        // The account is emptied, then the due date and the eviction are each passed by one
        // second, so the claims are lost. The chunk claimed afterwards is charged 110 at once,
        // because the free period is not granted again.
        give(game.player.getUUID(), 0);
        RentService.skip(game.server, team, RentService.untilDue(game.server, team) + 1000L);
        RentService.skip(game.server, team, RentService.untilEviction(game.server, team) + 1000L);
        give(game.player.getUUID(), 110);
        claim(0);
        RentService.checkNow(game.server, team);
        assertEquals(0, mangos(game.player.getUUID()));
    }

    @Test
    void aLongPauseMovesTheDeadlinesButOneMissedCheckDoesNot() {
        party(110);
        RentService.checkNow(game.server, team);
        long now = RentService.now(game.server);
        // The team's rent state is edited by hand: last seen two hours ago, rent lapsed one hour
        // ago. This gap counts as a pause, so paid_until is moved forward rather than charged,
        // leaving more than 59 minutes until due.
        RentService.state(team).putLong("seen_at", now - 2 * HOUR);
        RentService.state(team).putLong("paid_until", now - HOUR);
        RentService.checkNow(game.server, team);
        assertEquals(110, mangos(game.player.getUUID()));
        assertTrue(RentService.untilDue(game.server, team) > HOUR - 60_000L);

        // A gap of only 100 seconds counts as one missed check, so the lapsed rent is charged and
        // the 110 mangos are taken.
        RentService.state(team).putLong("seen_at", now - 100_000L);
        RentService.state(team).putLong("paid_until", now - HOUR);
        RentService.checkNow(game.server, team);
        assertEquals(0, mangos(game.player.getUUID()));
    }
}
