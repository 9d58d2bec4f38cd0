/*
 * Checks how ShopService.merged assembles the shop from data zones, generated fill and mod zones,
 * trade files and saved edits. It also checks how BUY and SELL payloads sent through
 * PacketDistributor clamp amounts and round totals. Data packs are written into a JUnit temp
 * directory, added to the server and loaded by a reload before the merged view is read. After each
 * config change the test calls ModShops.invalidate() before merging again. The zone helper builds
 * a chest-icon category with order 1, and act leaves the payload's text and extra numeric fields
 * blank.
 */
package dalvevio.ultimatemodadditions.shop;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import dalvevio.ultimatemodadditions.Game;
import dalvevio.ultimatemodadditions.config.UMAConfig;
import dalvevio.ultimatemodadditions.data.ShopCategory;
import dalvevio.ultimatemodadditions.data.ShopItem;
import dalvevio.ultimatemodadditions.data.UMAData;
import dalvevio.ultimatemodadditions.network.payload.ShopActionPayload;
import dalvevio.ultimatemodadditions.network.payload.ShopActionPayload.Action;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.network.PacketDistributor;

class ShopRulesTest {
    /**
     * Every shop id here lives in the ultimatemodadditions namespace unless a test parses its own,
     * as the bulk pack test does.
     */
    static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath("ultimatemodadditions", path);
    }

    static ShopCategory zone(String name, ShopItem... items) {
        return new ShopCategory(name, Items.CHEST, 1, List.of(items));
    }

    static void act(Action action, String zone, int index, int amount) {
        PacketDistributor.sendToServer(new ShopActionPayload(action, id(zone), index, amount, "", 0, 0));
    }

    @Test
    void packZonesTakeTheFillThenModZonesThenEditsAndHiddenZonesGoLast() {
        Game game = Game.start();
        UMAConfig.COMMON.shopModZoneMaxItems.set(5);
        ModShops.invalidate();
        Map<ResourceLocation, ShopCategory> merged = ShopService.merged(game.server);
        // The vanilla fill adds items on top of the data-defined food zone, so the merged zone is
        // larger than the data one.
        assertTrue(merged.get(id("food")).items().size() > UMAData.shop().get(id("food")).items().size());
        assertEquals(5, merged.get(id("mod_ultimatemodadditions")).items().size());
        UMAConfig.COMMON.shopVanillaFill.set(false);
        UMAConfig.COMMON.shopModZones.set(false);
        ModShops.invalidate();
        // With fill and mod zones off and no edits yet, merging returns exactly the data zones.
        assertEquals(UMAData.shop(), ShopService.merged(game.server));
        ShopEdits edits = ShopEdits.get(game.server);
        // put replaces the food zone outright, custom adds a new coins zone, and hidden lists ids
        // to drop; hidden wins even over a custom zone of the same id.
        edits.put(id("food"), zone("Snacks"));
        edits.custom().put(id("coins"), zone("Cash"));
        edits.hidden().add(id("coins"));
        merged = ShopService.merged(game.server);
        assertEquals("Snacks", merged.get(id("food")).name());
        assertFalse(merged.containsKey(id("coins")));
    }

    @Test
    void moneyOnlyTradesReplaceTheSameItemOrMakeTheirOwnZone(@TempDir Path pack) throws Exception {
        Path trades = Files.createDirectories(pack.resolve("data/ultimatemodadditions/uma/trades"));
        // Each offer is the tail of a JSON object after the price. Together they cover a trade on
        // an item the materials zone already sells, a trade into an unknown category and one into
        // the general category. Three more go under off: one marked disabled, one priced 0 and one
        // with an item cost.
        String[] offers = {"5, \"category\": \"materials\", \"result\": {\"item\": \"minecraft:emerald", "9, \"category\": \"rare_gems",
            "9, \"category\": \"general", "9, \"category\": \"off\", \"enabled\": false", "0, \"category\": \"off",
            "9, \"category\": \"off\", \"cost\": [{\"item\": \"minecraft:dirt\"}]"};
        // Only the first offer ends in d, from its emerald result, so it keeps its own result;
        // every other offer has a diamond result appended before the closing quote and braces.
        for (int i = 0; i < offers.length; i++) Files.writeString(trades.resolve(i + ".json"), "{\"price\": " + offers[i]
            + (offers[i].endsWith("d") ? "" : "\", \"result\": {\"item\": \"minecraft:diamond") + "\"}}");
        Game game = Game.start();
        game.server.addDataPack(pack);
        game.server.reloadResources();
        Map<ResourceLocation, ShopCategory> merged = ShopService.merged(game.server);
        // A single emerald at 5.0 means the trade replaced the zone's own emerald entry instead of
        // adding a second one.
        assertEquals(List.of(5.0), merged.get(id("materials")).items().stream()
            .filter(item -> item.stack().is(Items.EMERALD)).map(ShopItem::buy).toList());
        // An unknown category becomes its own zone, named Rare gems from the id rare_gems, at
        // order 50.
        assertEquals(List.of("Rare gems", 50), List.of(merged.get(id("rare_gems")).name(), merged.get(id("rare_gems")).order()));
        // The general zone keeps a translation key as its name instead of a name derived from the
        // id.
        assertEquals("shop.ultimatemodadditions.category.general", merged.get(id("general")).name());
        // None of the three off trades creates the off zone.
        assertFalse(merged.containsKey(id("off")));
        // Removing a trade-made zone through the edit payload takes it out of the merged view.
        PacketDistributor.sendToServer(ShopActionPayload.edit(Action.REMOVE_CATEGORY, id("rare_gems"), 0, "", 0, 0));
        assertFalse(ShopService.merged(game.server).containsKey(id("rare_gems")));
    }

    @Test
    void amountsAreClampedToTheMaximumAndToWhatTheMoneyCovers() {
        Game game = Game.start();
        UMAConfig.COMMON.shopMaxAmount.set(2);
        game.run("/uma money give Dev 25").run("/uma shop").told();
        // With 25 mangos and logs at 6: amount 0 still buys 1, 1000 is cut to the maximum of 2 for
        // 12, and the last request for 2 is cut to the 1 that the remaining 7 covers.
        act(Action.BUY, "basics", 0, 0);
        act(Action.BUY, "basics", 0, 1000);
        act(Action.BUY, "basics", 0, 2);
        assertEquals("Bought 1x Oak Log for 6,00 mangos|Bought 2x Oak Log for 12,00 mangos|Bought 1x Oak Log for 6,00 mangos", ShopTest.said(game));
    }

    @Test
    void centsAreRoundedDownOnTheTotal() {
        Game game = Game.start();
        // Dirt buys at 1.239 and sells at 0.333; stone buys at 0.005, which is under one cent.
        ShopEdits.get(game.server).put(id("odd"), zone("Odd", new ShopItem(new ItemStack(Items.DIRT), 1.239, 0.333, true),
            new ShopItem(new ItemStack(Items.STONE), 0.005, 0, true)));
        game.run("/uma money give Dev 10").run("/give Dev minecraft:dirt 3").run("/uma shop").told();
        // Three dirt at 0.333 is 0.999, reported as 0,89 after the commission is taken and the
        // cents are rounded down.
        act(Action.SELL, "odd", 0, 3);
        // 1.239 rounds down to 1,23.
        act(Action.BUY, "odd", 0, 1);
        // 0.005 rounds down to a zero total; the expected messages hold no line for it and no
        // stone reaches the inventory.
        act(Action.BUY, "odd", 1, 1);
        assertEquals("Sold 3x Dirt for 0,89 mangos|Bought 1x Dirt for 1,23 mangos", ShopTest.said(game));
        assertFalse(game.player.getInventory().contains(new ItemStack(Items.STONE)));
    }

    @Test
    void aDataEntryWithACountBuysAndSellsThatManyAtItsPrice(@TempDir Path pack) throws Exception {
        Path shop = Files.createDirectories(pack.resolve("data/mypack/uma/shop"));
        // The one entry sells a stack of 16 arrows for 10 and buys it back for 5, untaxed, so
        // amounts count whole stacks of 16.
        Files.writeString(shop.resolve("bulk.json"), "{\"name\": \"Bulk\", \"icon\": \"minecraft:arrow\", "
            + "\"items\": [{\"item\": {\"id\": \"minecraft:arrow\", \"count\": 16}, \"buy\": 10, \"sell\": 5, \"taxed\": false}]}");
        Game game = Game.start();
        game.server.addDataPack(pack);
        game.run("/reload").run("/uma money give Dev 10").run("/give Dev minecraft:arrow 20").run("/uma shop").told();
        // Buying one bundle adds 16 arrows to the 20 given, 36 in all.
        PacketDistributor.sendToServer(new ShopActionPayload(Action.BUY, ResourceLocation.parse("mypack:bulk"), 0, 1, "", 0, 0));
        // Selling 5 bundles would need 80 arrows; 36 cover only 2 full bundles, 32 arrows for 2 ×
        // 5 = 10, leaving 4 in the first slot.
        PacketDistributor.sendToServer(new ShopActionPayload(Action.SELL, ResourceLocation.parse("mypack:bulk"), 0, 5, "", 0, 0));
        assertEquals("Bought 1x Arrow for 10,00 mangos|Sold 2x Arrow for 10,00 mangos", ShopTest.said(game));
        assertEquals(4, game.player.getInventory().getItem(0).getCount());
    }

    @Test
    void anItemOnARecipeCycleIsPricedThroughTheOtherSideOfIt(@TempDir Path pack) throws Exception {
        Path recipes = Files.createDirectories(pack.resolve("data/mypack/recipe"));
        // Each pair is result then ingredient: a book from a glass pane, a glass pane from an oak
        // log, and a glass pane from a book. Book and glass pane thus form a cycle that only the
        // oak log recipe leads out of.
        String[][] made = {{"book", "glass_pane"}, {"glass_pane", "oak_log"}, {"glass_pane", "book"}};
        for (int i = 0; i < made.length; i++) Files.writeString(recipes.resolve(i + ".json"), "{\"type\": \"minecraft:crafting_shapeless\", "
            + "\"ingredients\": [{\"item\": \"minecraft:" + made[i][1] + "\"}], \"result\": {\"id\": \"minecraft:" + made[i][0] + "\"}}");
        Game game = Game.start();
        game.server.addDataPack(pack);
        game.server.reloadResources();
        // The book gets exactly one price, 9.0, so the loop back through the book-to-pane recipe
        // yields no second entry.
        assertEquals(List.of(9.0), ModShops.fill(game.server).values().stream().flatMap(List::stream)
            .filter(item -> item.stack().is(Items.BOOK)).map(ShopItem::buy).toList());
    }
}
