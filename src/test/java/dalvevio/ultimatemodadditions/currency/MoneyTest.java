/*
 * Tests money end to end: bank accounts through /uma money commands, cash given and taken through
 * Money, the wallet screen, debit cards and item tooltips. Amounts are shown with a comma for
 * decimals and a dot for thousands, and the bank stores hundredths, so 1.200,50 mangos is 120050.
 * The helpers read a balance in hundredths, list the carried cash as count and item path, and
 * render a tooltip with the texture folder stripped.
 */
package dalvevio.ultimatemodadditions.currency;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigInteger;

import org.junit.jupiter.api.Test;

import dalvevio.ultimatemodadditions.Game;
import dalvevio.ultimatemodadditions.config.UMAConfig;
import dalvevio.ultimatemodadditions.network.ClientBank;
import dalvevio.ultimatemodadditions.registry.UMAItems;

import launcher.Launcher;
import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

class MoneyTest {
    private static long cents(Game game, ServerPlayer who) {
        // longValueExact throws if the balance doesn't fit in a long, so the test fails instead of
        // reading a wrapped value.
        return BankService.balance(game.server, who.getUUID()).longValueExact();
    }

    /** The carried stacks as "count path;". */
    static String carried(ServerPlayer player) {
        StringBuilder text = new StringBuilder();
        // Empty stacks are skipped, so the text lists only real items, in the order Money.stacks
        // returns them.
        for (ItemStack stack : Money.stacks(player)) {
            if (!stack.isEmpty()) {
                text.append(stack.getCount() + " " + BuiltInRegistries.ITEM.getKey(stack.getItem()).getPath() + ";");
            }
        }
        return text.toString();
    }

    private static String tooltip(ItemStack stack) {
        return Minecraft.getInstance().tooltipText(stack).toString()
            .replace("ultimatemodadditions:textures/gui/cash/", "");
    }

    @Test
    void giveThenPayAnotherPlayer() {
        Game game = Game.start();
        ServerPlayer bob = game.login("Bob", 0);
        game.told(bob);
        assertEquals("Your balance: 0,00 mangos", game.run("/uma money balance").told());
        // The give uses a decimal comma and the pay uses 200.25, so a decimal dot is accepted as
        // well.
        assertEquals("Gave 1.200,50 mangos to Dev; their balance is now 1.200,50 mangos",
            game.run("/uma money give Dev 1200,50").told());
        assertEquals("Paid 200,25 mangos to Bob", game.run("/uma money pay Bob 200.25").told());
        assertEquals("Dev paid you 200,25 mangos", game.told(bob));
        assertEquals("Bob's balance: 200,25 mangos", game.run("/uma money balance Bob").told());
        // The client cache is given zero first, so the 100025 (1.200,50 − 200,25) after the login
        // event must come from the server.
        ClientBank.accept(true, BigInteger.ZERO);
        Launcher.post(new PlayerEvent.PlayerLoggedInEvent(game.player));
        assertEquals(100_025, ClientBank.own().longValueExact());
    }

    @Test
    void payRefusesShortFundsBadAmountsAndWhatAFullAccountCannotHold() {
        Game game = Game.start();
        ServerPlayer bob = game.login("Bob", 0);
        game.run("/uma money give Dev 10").told();
        assertEquals("You don't have enough money", game.run("/uma money pay Bob 10,01").told());
        // Each bad amount is refused with its own text echoed back.
        for (String amount : new String[] {"abc", "0", "-1", "1,234"}) {
            assertEquals("Invalid amount: " + amount, game.run("/uma money pay Bob " + amount).told());
        }
        // With the balance cap at 5 mangos, the pay of 8 is cut to the 5 Bob's account can hold,
        // and only 5 leaves Dev's 10.
        UMAConfig.COMMON.bankMaxBalance.set("5");
        assertEquals("Paid 5,00 mangos to Bob", game.run("/uma money pay Bob 8").told());
        assertEquals(500, cents(game, game.player));
    }

    @Test
    void operatorsTakeAndSetOthersCannot() {
        Game game = Game.start();
        ServerPlayer bob = game.login("Bob", 0);
        // @a gives 10 to both players. Taking 25 from Bob's 10 takes only the 10 that is there.
        game.run("/uma money give @a 10").told();
        assertEquals("Took 10,00 mangos from Bob; their balance is now 0,00 mangos",
            game.run("/uma money take Bob 25").told());
        assertEquals("Set the balance of Dev to 0,00 mangos (now 0,00 mangos)",
            game.run("/uma money set Dev 0").told());
        game.told(bob);
        // Bob has operator level 0, so set, take and balance of another player each fail argument
        // parsing: three errors, and Bob keeps 0.
        game.run(bob, "/uma money set Bob 99").run(bob, "/uma money take Dev 1").run(bob, "/uma money balance Dev");
        assertEquals(3, game.told(bob).split("Incorrect argument for command").length - 1);
        assertEquals(0, cents(game, bob));
        UMAConfig.COMMON.bankEnabled.set(false);
        assertEquals("The bank is disabled", game.run("/uma money balance").told());
    }

    @Test
    void theWalletTakesCashInAndPaysItBack() {
        Game game = Game.start();
        game.run("/give Dev ultimatemodadditions:wallet").run("/give Dev ultimatemodadditions:10_mangos 3")
            .run("/give Dev ultimatemodadditions:25_centavos 2").run("use").told();
        assertTrue(game.screen().contains("The wallet is empty"), game.screen());
        game.run("click Deposit all");
        assertTrue(game.screen().contains("In the wallet\n30,50 mangos"), game.screen());
        // Withdraw gives out one 10-mangos bill. The first Withdraw all pays the remaining 20,50,
        // and the second finds the wallet empty.
        game.run("click Withdraw");
        assertEquals("1 wallet;1 10_mangos;", carried(game.player));
        game.run("click Withdraw all").run("click Withdraw all");
        assertEquals("Put 30,50 mangos in the wallet\nTook 10,00 mangos out of the wallet\n"
            + "Took 20,50 mangos out of the wallet\nThe wallet is empty", game.told());
    }

    @Test
    void cashMovesAllOrNothingInTheFewestItemsWithinTheLimits() {
        Game game = Game.start();
        // 12345 hundredths is 123,45 mangos, given in the fewest items: 100 + 20 + 2 mangos, plus
        // 1,45 as 2 × 50 + 25 + 2 × 10 centavos.
        Money.give(game.player, 12_345);
        assertEquals("1 100_mangos;1 20_mangos;1 2_mangos;2 50_centavos;1 25_centavos;2 10_centavos;",
            carried(game.player));
        // Asking for one cent more than is carried fails and takes nothing. Taking 122,45 leaves
        // exactly the two 50-centavo coins.
        assertFalse(Money.take(game.player, 12_346));
        assertTrue(Money.take(game.player, 12_245));
        assertEquals("2 50_centavos;", carried(game.player));
        UMAConfig.COMMON.walletMaxBalance.set("20");
        UMAConfig.COMMON.maxWithdrawMangos.set(5);
        // The 100 loose hundredths are taken and returned. Then, with the wallet capped at 20 and
        // withdrawals at 5, the 50-mangos bill ends as 35 in cash plus 15 in the wallet.
        assertEquals(100, Money.takeAllLoose(game.player));
        game.run("/give Dev ultimatemodadditions:wallet").run("/give Dev ultimatemodadditions:50_mangos").run("use");
        game.run("click Deposit all").run("click Withdraw all");
        assertEquals("1 wallet;1 20_mangos;1 10_mangos;1 5_mangos;", carried(game.player));
        assertEquals(1500, WalletStorage.balance(game.player.getMainHandItem()).longValue());
    }

    @Test
    void aCardBindsToItsFirstUserAndRefusesOthersAndTooltipsShowIt() {
        Game game = Game.start();
        ServerPlayer bob = game.login("Bob", 0);
        game.run("/uma money give Dev 12").run("/give Dev ultimatemodadditions:debit_card").told();
        // An unbound card's tooltip says the first user will own it.
        assertEquals("[Debit Card, Not bound: the first player to use it owns it, [image debit_card.png 96x60]]",
            tooltip(game.player.getMainHandItem()));
        // Using the card binds it to Dev and shows Dev's 12 on the action bar; from then on the
        // tooltip shows a masked number and the owner.
        game.run("use");
        assertEquals("(action bar) Card balance: 12,00 mangos", game.told());
        ItemStack card = game.player.getMainHandItem();
        assertEquals("[Debit Card, Card " + DebitCardItem.owner(card).maskedNumber()
            + ", Owner: Dev, [image debit_card.png 96x60]]", tooltip(card));
        // A copy placed in Bob's hand is refused, because the card is bound to Dev.
        bob.setItemInHand(InteractionHand.MAIN_HAND, card.copy());
        game.told(bob);
        assertEquals("(action bar) This card isn't yours", game.run(bob, "use").told(bob));

        ItemStack wallet = new ItemStack(UMAItems.WALLET.get());
        // 123456 hundredths shows as 1.234,56. With cash preview off, the image line disappears
        // from the tooltip.
        WalletStorage.set(wallet, BigInteger.valueOf(123_456));
        assertEquals("[Wallet, Holds 1.234,56 mangos, [image wallet.png 96x96]]", tooltip(wallet));
        UMAConfig.COMMON.cashPreview.set(false);
        assertEquals("[Wallet, Holds 1.234,56 mangos]", tooltip(wallet));
    }
}
