/*
 * Drives the shop through the client screen and commands. game.run issues commands, clicks, keys
 * and closes; screen() returns the open screen as text lines, or null when none is open; told()
 * returns the chat and action bar output since its last call. Money goes in through /uma money
 * give or coin items, and the bank helper and Money.totalBig read balances back in hundredths.
 * Config flags such as shopEnabled and bankEnabled are switched during tests and apply to the next
 * shop action.
 */
package dalvevio.ultimatemodadditions.shop;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import dalvevio.ultimatemodadditions.Game;
import dalvevio.ultimatemodadditions.config.UMAConfig;
import dalvevio.ultimatemodadditions.currency.BankService;
import dalvevio.ultimatemodadditions.currency.Money;
import dalvevio.ultimatemodadditions.network.payload.ShopActionPayload;
import dalvevio.ultimatemodadditions.registry.UMABlocks;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.network.PacketDistributor;

class ShopTest {
    /**
     * A single client instance shared by all tests, used to type into named fields, scroll, and
     * click at screen coordinates.
     */
    static final Minecraft MC = Minecraft.getInstance();

    static String said(Game game) {
        // Strips the action bar prefix and joins lines with | so several messages compare as one
        // string.
        return game.told().replace("(action bar) ", "").replace('\n', '|');
    }

    static long bank(Game game) {
        // Reads the player's bank balance in hundredths: giving 5 mangos reads back as 500.
        return BankService.balance(game.server, game.player.getUUID()).longValue();
    }

    @Test
    void theShopShowsTheCategoriesAndTheirPricedItems() {
        Game game = Game.start();
        String screen = game.run("/uma shop").screen();
        // A new player starts at 0,00, and the zones are listed in their order with Coins first.
        assertTrue(screen.startsWith("Shop\nBalance: 0,00 mangos\nCoins\nBasics\nBlocks\nFood"), screen);
        assertTrue(screen.contains("5 Centavos Coin\nBuy 0.05 Sell 0.05"), screen);
        assertTrue(game.run("click Workstations").screen().contains("Crafting Table\nBuy 30 Sell 4"));
        UMAConfig.COMMON.shopEnabled.set(false);
        // Closing first leaves no screen open, so the null check below shows that the disabled
        // shop opened nothing.
        assertEquals("The shop is disabled", game.run("close").run("/uma shop").told());
        assertNull(game.screen());
    }

    @Test
    void buyingTakesFromTheAccountOrWithTheBankOffFromCashWithChange() {
        Game game = Game.start();
        game.run("/uma money give Dev 100").run("/uma shop").run("click Basics").told();
        // With the bank on, 100 given and an oak log at 6, the price comes from the account.
        assertEquals("Bought 1x Oak Log for 6,00 mangos", said(game.run("click Buy")));
        UMAConfig.COMMON.bankEnabled.set(false);
        // With the bank off, a 10 mangos coin pays for the second log and 4 mangos come back as
        // coins, while the bank keeps its 100 − 6 = 94.
        game.run("/give Dev ultimatemodadditions:10_mangos").run("/uma shop").run("click Basics").run("click Buy");
        assertEquals(400, Money.totalBig(game.player).longValue());
        assertEquals(9400, bank(game));
        assertTrue(game.player.getInventory().contains(new ItemStack(Items.OAK_LOG, 2)));
    }

    @Test
    void aPurchaseThatDoesNotFitGoesToDeliveriesAndIsClaimed() {
        Game game = Game.start();
        // 2304 oak logs are 36 full stacks of 64, enough to fill the 36 main inventory slots, so
        // the bought log cannot fit.
        game.run("/uma money give Dev 100").run("/give Dev minecraft:oak_log 2304").run("/uma shop").run("click Basics").told();
        assertTrue(game.run("click Buy").told().endsWith("the rest went to your deliveries"));
        // The delivery survives a respawn, and the button label carries its count.
        game.respawn();
        game.run("/uma shop").run("click Deliveries: 1");
        assertTrue(game.told().endsWith("Claimed 1 items"));
        assertTrue(game.screen().contains("[Deliveries: 0]"));
        assertTrue(game.player.getInventory().contains(new ItemStack(Items.OAK_LOG)));
    }

    @Test
    void buyingWithTooLittleMoneyIsRefused() {
        Game game = Game.start();
        game.run("/uma money give Dev 5").run("/uma shop").run("click Basics").told();
        // 5 mangos is short of one 6 mangos log, so nothing is bought and the 500 stays.
        assertEquals("You can't afford it: 6,00 mangos each", said(game.run("click Buy")));
        assertEquals(500, bank(game));
        assertFalse(game.player.getInventory().contains(new ItemStack(Items.OAK_LOG)));
    }

    @Test
    void sellingPaysTheSellPriceLessTheCommissionWhereItApplies() {
        Game game = Game.start();
        game.run("/give Dev minecraft:oak_log 2").run("/give Dev ultimatemodadditions:5_centavos 3").run("/uma shop").told();
        // The quantity asks for 5, more than either stack holds, so each sale is cut to what the
        // player has.
        MC.type("Quantity", "5");
        game.run("click Sell").run("click Basics").run("click Sell");
        assertEquals("Sold 3x 5 Centavos Coin for 0,15 mangos|Sold 2x Oak Log for 1,80 mangos", said(game));
        // 15 from the coins plus 180 from the logs, in hundredths.
        assertEquals(195, bank(game));
        assertEquals("You have no Oak Log to sell", said(game.run("click Sell")));
    }

    @Test
    void anOperatorEditsTheShopAndResetBringsTheDefaultsBack() {
        Game game = Game.start();
        // Holding a diamond lets Add held item put it into the new zone.
        game.run("/give Dev minecraft:diamond").run("/uma shop admin").run("click Edit").told();
        MC.type("Search...", "My Stuff");
        game.run("click + Zone");
        // Scrolling down five times brings the new zone's button into view.
        for (int i = 0; i < 5; i++) MC.mouseScroll(20, 100, -1);
        game.run("click My Stuff");
        MC.type("Buy price", "12.5");
        MC.type("Sell price", "3");
        assertTrue(game.run("click Add held item").screen().contains("Diamond\nBuy 12.5 Sell 3"));
        MC.type("Buy price", "20");
        // A blank sell price leaves the sell price at 3 while the buy price changes to 20.
        MC.type("Sell price", "");
        assertTrue(game.run("click $").screen().contains("Diamond\nBuy 20 Sell 3"));
        game.run("click x").run("click - Zone");
        assertEquals("Added the zone My Stuff|Added Diamond to My Stuff|Updated the prices of Diamond|"
            + "Removed Diamond from the shop|Removed the zone My Stuff", said(game));
        assertFalse(game.screen().contains("My Stuff"));
        // Scrolling back up reaches the default Coins zone, which an operator can remove as well.
        for (int i = 0; i < 5; i++) MC.mouseScroll(20, 100, 1);
        assertFalse(game.run("click Coins").run("click - Zone").screen().contains("Coins"));
        // Reset brings back default zones removed by edits.
        assertTrue(game.run("/uma shop reset").told().endsWith("The shop is back to its defaults"));
        assertTrue(game.run("/uma shop").screen().contains("Coins"));
    }

    @Test
    void aPlayerWithoutThePermissionCannotEdit() {
        Game game = Game.startAsPlayer();
        assertFalse(game.run("/uma shop").screen().contains("[Edit]"));
        // A payload sent directly, with no Edit button to click, is still refused with the
        // permission it lacks.
        PacketDistributor.sendToServer(ShopActionPayload.edit(ShopActionPayload.Action.ADD_CATEGORY, null, 0, "Mine", 0, 0));
        assertEquals("You lack the permission uma.shop.add", said(game));
        assertFalse(game.screen().contains("Mine"));
        // The operator-only subcommands are unknown to this player, so the command parser rejects
        // them.
        assertTrue(game.run("/uma shop admin").told().startsWith("Incorrect argument for command"));
        assertTrue(game.run("/uma shop reset").told().startsWith("Incorrect argument for command"));
    }

    @Test
    void theStandScreenOfAPlacedStandBuysAndSells() {
        Game game = Game.start();
        BlockPos pos = new BlockPos(0, 64, 0);
        // Places an exchange stand with the player as placer at (0, 64, 0).
        game.server.overworld().placeBlock(game.player, pos, new ItemStack(UMABlocks.EXCHANGE_STAND_ITEM.get()));
        game.run("/uma money give Dev 1").told();
        // The stand screen opens from a use at (-2, 66, 1), offset from the position where the
        // stand item was placed.
        game.server.overworld().useBlock(game.player, pos.offset(-2, 2, 1));
        assertTrue(game.screen().startsWith("Shop\nCoins\n0.1\n"), game.screen());
        // A left click on the first coin buys it and a right click at the same spot sells it, so
        // the 1,00 balance ends where it began.
        MC.mouseClick(150, 110, 0);
        MC.mouseClick(150, 110, 1);
        assertEquals("Bought 1x 5 Centavos Coin for 0,05 mangos|Sold 1x 5 Centavos Coin for 0,05 mangos", said(game));
        assertTrue(game.screen().contains("Balance: 1,00 mangos"), game.screen());
        UMAConfig.COMMON.shopEnabled.set(false);
        // Using the stand while the shop is off gives the same message as the command and opens no
        // screen.
        game.run("close").server.overworld().useBlock(game.player, pos);
        assertEquals("The shop is disabled", game.told());
        assertNull(game.screen());
    }

    @Test
    void anEnabledMoneyOnlyTradeShowsInItsCategory(@TempDir Path pack) throws Exception {
        Path trades = Files.createDirectories(pack.resolve("data/ultimatemodadditions/uma/trades"));
        // Two nether stars for 14 show as 7 each, with no sell price.
        Files.writeString(trades.resolve("star.json"),
            "{\"price\": 14, \"result\": {\"item\": \"minecraft:nether_star\", \"count\": 2}, \"category\": \"materials\"}");
        Game game = Game.start();
        game.server.addDataPack(pack);
        game.run("/reload").run("/uma shop").run("click Materials");
        // The trade's entry sits on the page reached after nine Next clicks.
        for (int i = 0; i < 9; i++) game.run("click Next");
        assertTrue(game.screen().contains("Nether Star\nBuy 7 Sell -"), game.screen());
    }
}
