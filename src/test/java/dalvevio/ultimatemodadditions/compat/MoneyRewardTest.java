/*
 * Checks the money reward type registered for FTB Quests. A reward is created from the registered
 * type, its amount is set through the config group it fills, and it is claimed twice. The first
 * claim pays into the bank account with a notice; the second, with to_account off and notify
 * false, pays carried cash and says nothing.
 */
package dalvevio.ultimatemodadditions.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;

import dev.ftb.mods.ftblibrary.config.ConfigGroup;
import dev.ftb.mods.ftbquests.quest.Quest;
import dev.ftb.mods.ftbquests.quest.reward.Reward;
import dev.ftb.mods.ftbquests.quest.reward.RewardTypes;

import org.junit.jupiter.api.Test;

import dalvevio.ultimatemodadditions.Game;
import dalvevio.ultimatemodadditions.UMA;
import dalvevio.ultimatemodadditions.currency.BankService;
import dalvevio.ultimatemodadditions.currency.Money;

class MoneyRewardTest {
    @Test
    void claimingPaysIntoTheAccountOrAsCashAndNotifies() {
        Game game = Game.start();
        Reward reward = RewardTypes.TYPES.get(UMA.id("money")).createReward(7L, new Quest(1L));
        ConfigGroup config = new ConfigGroup("reward");
        reward.fillConfigGroup(config);
        config.<Long>getValue("amount").setValue(25L);
        reward.claim(game.player, true);
        // Money is kept in hundredths, so the 25 mangos appear as a balance of 2500.
        assertEquals(2500, BankService.balance(game.server, game.player.getUUID()).intValue());
        assertEquals("(reward) Money: +25,00 mangos", game.told());
        config.<Boolean>getValue("to_account").setValue(false);
        reward.claim(game.player, false);
        // The same 25 mangos now arrive as carried cash totalling 2500, and the false notify flag
        // leaves the chat empty.
        assertEquals(2500, Money.totalBig(game.player).intValue());
        assertEquals("", game.told());
    }
}
