/*
 * Checks the team bank through /uma money commands on an FTB Teams party. Any member may deposit,
 * and the other members are told of it. Only officers and above may withdraw, and a player with no
 * party is refused. Final balances are checked in hundredths.
 */
package dalvevio.ultimatemodadditions.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;

import dev.ftb.mods.ftbteams.api.FTBTeamsAPI;
import dev.ftb.mods.ftbteams.api.TeamRank;

import org.junit.jupiter.api.Test;

import dalvevio.ultimatemodadditions.Game;
import dalvevio.ultimatemodadditions.currency.BankService;

import net.minecraft.server.level.ServerPlayer;

class TeamBankTest {
    @Test
    void membersDepositAndOnlyOfficersWithdraw() {
        Game game = Game.start().run("/ftbteams party create Homers").run("/uma money give Dev 100");
        ServerPlayer ann = game.login("Ann", 0);
        FTBTeamsAPI.api().getManager().getTeamForPlayer(game.player).get().addMember(ann, TeamRank.MEMBER);
        game.run("/uma money give Ann 50").told();
        game.told(ann);
        // pay team 20 acts as a deposit: Ann's 50 drops to 30, the bank holds 20, and Dev is told.
        assertEquals("Deposited 20,00 mangos into Homers's bank", game.run(ann, "/uma money pay team 20").told(ann));
        assertEquals("Ann deposited 20,00 mangos into the team bank", game.told());
        // 31 is more than the 30 Ann has left.
        assertEquals("You don't have enough money", game.run(ann, "/uma money team deposit 31").told(ann));
        assertEquals("Only team members of rank officer or higher can withdraw",
            game.run(ann, "/uma money team withdraw 5").told(ann));
        // Dev owns the party made by the command, so Dev can deposit 30 (bank 50) and withdraw 45
        // (bank 5). Dev ends at 100 − 30 + 45 = 115, or 11500, and Ann at 3000.
        assertEquals("Withdrew 45,00 mangos from Homers's bank",
            game.run("/uma money team deposit 30").run("/uma money team withdraw 45").told().split("\n")[1]);
        assertEquals("Dev deposited 30,00 mangos into the team bank\nDev withdrew 45,00 mangos from the team bank", game.told(ann));
        assertEquals("Homers's bank: 5,00 mangos", game.run("/uma money team balance").told());
        assertEquals(11500, BankService.balance(game.server, game.player.getUUID()).intValue());
        assertEquals(3000, BankService.balance(game.server, ann.getUUID()).intValue());
    }

    @Test
    void aPlayerWithoutAPartyIsToldSo() {
        assertEquals("You are not in a team that can use a bank", Game.start().run("/uma money team balance").told());
    }
}
