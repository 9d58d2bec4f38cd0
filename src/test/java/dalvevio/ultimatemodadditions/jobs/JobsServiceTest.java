/*
 * Exercises job payouts end to end. A game is started and the player joins jobs by command. Stone
 * breaking or a posted crafting event then drives pay into the balance and XP into the job
 * progress, which the xp helper and JobsService.progress read back. Config values are set mid-test
 * and take effect on the next action, and game.told() is called to drain earlier messages before
 * the ones being checked.
 */
package dalvevio.ultimatemodadditions.jobs;

import static dalvevio.ultimatemodadditions.jobs.JobsCommandsTest.MINER;
import static dalvevio.ultimatemodadditions.jobs.JobsCommandsTest.balance;
import static dalvevio.ultimatemodadditions.jobs.JobsCommandsTest.breakStone;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import dalvevio.ultimatemodadditions.Game;
import dalvevio.ultimatemodadditions.UMA;
import dalvevio.ultimatemodadditions.config.UMAConfig;

import launcher.Launcher;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

class JobsServiceTest {
    /**
     * Looks the job up by its UMA.id key in the player's progress map and returns its stored XP.
     */
    static double xp(Game game, String job) {
        return JobsService.progress(game.player).get(UMA.id(job)).xp();
    }

    @Test
    void theDailyLimitCapsThePayButNotTheExperience() {
        Game game = Game.start().run("/uma jobs join miner");
        // The limit is set after joining but before any break, so all four breaks count against
        // it.
        UMAConfig.COMMON.jobsDailyLimit.set(0.25);
        for (int i = 0; i < 4; i++) {
            breakStone(game);
        }
        // Four breaks at 10 hundredths each would pay 40, but the limit stops pay at 25, while
        // each break still adds 0.5 XP for 2.0 in all.
        assertEquals(25, balance(game, game.player));
        assertEquals(2.0, xp(game, "miner"), 1e-9);
        // earned holds the pay in mangos, so it sits exactly at the 0.25 limit while the balance
        // reads the same sum as 25 hundredths.
        assertEquals(0.25, JobsService.progress(game.player).get(MINER).earned(), 1e-9);
    }

    @Test
    void eachJobPaysOnlyItsFirstMatchingActionTimesTheCount() {
        // Bread matches the crafter's "minecraft:bread" (0.4) and its catch-all (0.15), and the cook's bread (0.5).
        Game game = Game.start().run("/uma jobs join crafter").run("/uma jobs join cook");
        // Two loaves: the crafter pays 0.4 × 2 = 0.8 and the cook 0.5 × 2 = 1.0, for 1.8, or 180
        // hundredths; the crafter's 0.15 catch-all adds nothing because only the first match
        // counts.
        Launcher.post(new PlayerEvent.ItemCraftedEvent(game.player, new ItemStack(Items.BREAD, 2)));
        assertEquals(180, balance(game, game.player));
        assertEquals(1.0, xp(game, "crafter"), 1e-9);
        assertEquals(1.2, xp(game, "cook"), 1e-9);
    }

    @Test
    void activeBoostsMultiplyThePayAndTheExperience() {
        // The miner boost of 2 and the all-jobs boost of 1.5 stack to ×3.
        Game game = Game.start().run("/uma jobs join miner").run("/uma jobs boost add miner 2").run("/uma jobs boost add all 1.5");
        breakStone(game);
        // One stone break pays 10 × 3 = 30 hundredths and 0.5 × 3 = 1.5 XP.
        assertEquals(30, balance(game, game.player));
        assertEquals(1.5, xp(game, "miner"), 1e-9);
        // Rewrites the miner boost with a time one millisecond in the past; the next break gains
        // only 15, the base 10 times the remaining 1.5, so this entry no longer counts despite its
        // multiplier of 10.
        JobsBoosts.get(game.server).set(MINER.toString(), 10, System.currentTimeMillis() - 1);
        breakStone(game);
        assertEquals(45, balance(game, game.player));
    }

    @Test
    void progressAlertsTellEveryMarkPassedButNotOnALevelUp() {
        Game game = Game.start().run("/uma jobs join miner");
        // A small needed-XP multiplier keeps the first level small enough that single boosted
        // breaks cross the percentage marks.
        UMAConfig.COMMON.jobsXpNeededMultiplier.set(0.01);
        game.told();
        // 120 of 200 XP passes 25% and 50%; the level-up to 180 of 212 XP tells nothing.
        for (double multiplier : new double[] {240, 520}) {
            // Stone's 0.5 XP times 240 gives 120, then times 520 gives 260, which goes past the
            // 200 needed and levels up.
            UMAConfig.COMMON.jobsXpMultiplier.set(multiplier);
            breakStone(game);
        }
        // Only the progress alerts contain "way", so any other messages drop out of the
        // comparison.
        String alerts = game.told().lines().filter(line -> line.contains("way")).collect(Collectors.joining("\n"));
        assertEquals("(action bar) Minero: 25% of the way to the next level\n"
            + "(action bar) Minero: 50% of the way to the next level", alerts);
    }
}
