/*
 * These tests cover the jobs: joining from the screen, pay and XP for breaking stone and the
 * resulting level-up, and the list, stats, info, top and leave commands. They also cover operator
 * boosts and job management for another player, and the refusals for too many jobs, an unknown job
 * and a boost from a non-operator. Each test starts its own Game. Balances are read in cents.
 */
package dalvevio.ultimatemodadditions.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import dalvevio.ultimatemodadditions.Game;
import dalvevio.ultimatemodadditions.UMA;
import dalvevio.ultimatemodadditions.client.ClientHooks;
import dalvevio.ultimatemodadditions.config.UMAConfig;
import dalvevio.ultimatemodadditions.currency.BankService;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Blocks;

class JobsCommandsTest {
    static final ResourceLocation MINER = UMA.id("miner");

    static long balance(Game game, ServerPlayer player) {
        return BankService.balance(game.server, player.getUUID()).longValueExact();
    }

    /** The player breaks a stone block, as in the game. */
    static void breakStone(Game game) {
        // Places stone at a fixed spot and breaks it as the player, so the break goes through the
        // game's normal break handling. The assertion makes sure the block was really destroyed.
        BlockPos pos = new BlockPos(0, 64, 0);
        game.player.serverLevel().setBlockAndUpdate(pos, Blocks.STONE.defaultBlockState());
        assertTrue(game.player.serverLevel().destroyBlockBy(game.player, pos));
    }

    @Test
    void theScreenListsTheJobsAndJoinsTheSelectedOne() {
        Game game = Game.start().run("/uma jobs");
        assertEquals(17, ClientHooks.jobs().jobs().size());
        assertTrue(game.screen().contains("0/3 jobs") && game.screen().contains("[Join]"), game.screen());
        // Join acts on the first job in the list, which is the one checked below.
        game.run("click Join");
        assertTrue(JobsService.progress(game.player).containsKey(ClientHooks.jobs().jobs().get(0).id()));
        assertTrue(game.screen().contains("1/3 jobs") && game.screen().contains("[Leave]"), game.screen());
    }

    @Test
    void aMinerBreakingStoneIsPaidGainsXpAndLevelsUp() {
        Game game = Game.start().run("/uma jobs join miner");
        assertEquals("You joined Minero", game.told());
        breakStone(game);
        // One stone pays 10 cents and 0.5 XP.
        assertEquals("(action bar) +0,10 mangos", game.told());
        assertEquals(10, balance(game, game.player));
        assertEquals(0.5, JobsService.progress(game.player).get(MINER).xp(), 1e-9);
        // The stats show 20000 XP needed for level 2, and ×0.01 brings that to 200. The XP
        // multiplier ×400 turns the next break's 0.5 into 200, so that break reaches level 2.
        UMAConfig.COMMON.jobsXpNeededMultiplier.set(0.01);
        UMAConfig.COMMON.jobsXpMultiplier.set(400.0);
        breakStone(game);
        assertEquals("Minero reached level 2: Picapedrero!\n(title) Level 2\n(subtitle) Minero\n"
            + "You received the level 2 rewards\n(action bar) +0,10 mangos", game.told());
        assertEquals(2, JobsService.progress(game.player).get(MINER).level());
        // The two breaks pay 10 cents each, unaffected by the XP multiplier, and the level 2
        // reward adds 1500.
        assertEquals(10 + 10 + 1500, balance(game, game.player));
    }

    @Test
    void leaveListStatsInfoAndTop() {
        Game game = Game.start().run("/uma jobs join miner").run("/uma jobs join farmer");
        game.told();
        String list = game.run("/uma jobs list").told();
        // The list prints one line per job, 17 in all.
        assertEquals(17, list.lines().count());
        assertTrue(list.contains("Minero (miner): Cobra por picar piedra y minerales."), list);
        String stats = game.run("/uma jobs stats").told();
        assertTrue(stats.contains("Minero: level 1, 0/20000 XP, earned 0,00 mangos") && stats.contains("Granjero: level 1"), stats);
        String info = game.run("/uma jobs info ultimatemodadditions:miner").told();
        assertTrue(info.startsWith("Minero: Cobra por picar piedra y minerales. (max level 100)\n"), info);
        assertTrue(info.endsWith("Break base_stone_overworld: 0,10 mangos and 0.5 XP"), info);
        assertEquals("Best players of Minero:\n1. Dev: level 1 (0 XP)", game.run("/uma jobs top miner").told());
        // The second leave fails because the job is already gone, and leaveall then leaves only
        // the remaining miner job.
        game.run("/uma jobs leave farmer").run("/uma jobs leave farmer").run("/uma jobs leaveall");
        assertEquals("You left Granjero\nYou don't have the job Granjero\nYou left 1 jobs", game.told());
        assertEquals("Nobody has the job Minero\nYou have no jobs", game.run("/uma jobs top miner").run("/uma jobs stats").told());
    }

    @Test
    void anOperatorBoostsJobsAndManagesAnotherPlayersJobs() {
        Game game = Game.start();
        ServerPlayer other = game.login("Other", 0);
        // A boost without minutes lasts until cleared, and one with 30 lasts that many minutes.
        game.run("/uma jobs boost add miner 2").run("/uma jobs boost add all 1.5 30").run("/uma jobs boost list");
        assertEquals("Boosted Minero by ×2.0\nBoosted all jobs by ×1.5 for 30 minutes\n"
            + "Minero: ×2.0, until cleared\nall jobs: ×1.5, 30 minutes left", game.told());
        // The second clear finds no boost left to remove.
        game.run("/uma jobs boost clear miner").run("/uma jobs boost clear miner");
        assertEquals("Cleared the boost of Minero\nMinero has no boost", game.told());

        // A level of 500 is capped at the job's maximum of 100.
        game.run("/uma jobs admin employ Other miner").run("/uma jobs admin employ Other miner")
            .run("/uma jobs admin setlevel Other miner 500").run("/uma jobs admin setlevel Other miner 10")
            .run("/uma jobs admin addxp Other miner 5");
        assertEquals("Other now has the job Minero\nOther already has the job Minero\n"
            + "Set Other's Minero level to 100\nSet Other's Minero level to 10\nGave Other 5.0 XP in Minero", game.told());
        // After level 10 and 5 XP added, the remaining progress fields are 0.
        assertEquals(new JobProgress(10, 5, 0, 0, 0), JobsService.progress(other).get(MINER));
        // Once fired, the player no longer holds the job, so adding XP is refused.
        game.run("/uma jobs admin fire Other miner").run("/uma jobs admin addxp Other miner 5");
        assertEquals("Other no longer has the job Minero\nOther doesn't have the job Minero", game.told());
        assertTrue(JobsService.progress(other).isEmpty());
    }

    @Test
    void refusesAJobPastTheMaximumAnUnknownJobAndAPlayersBoost() {
        // A non-operator player joins three jobs, the maximum.
        Game game = Game.startAsPlayer().run("/uma jobs join miner").run("/uma jobs join farmer").run("/uma jobs join fisher");
        game.told();
        game.run("/uma jobs join hunter").run("/uma jobs join nope").run("/uma jobs boost add miner 2");
        String told = game.told();
        assertTrue(told.startsWith("You can't have more than 3 jobs\nUnknown job: nope\n"), told);
        assertEquals(3, JobsService.progress(game.player).size());
        // The boost was refused, so the miner's multiplier stays at 1.0.
        assertEquals(1.0, JobsBoosts.get(game.server).multiplier(MINER.toString()), 1e-9);
    }
}
