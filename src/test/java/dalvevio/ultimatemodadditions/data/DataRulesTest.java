/*
 * These tests check the data rules: how item and entity matchers decode from JSON and what they
 * match, and how a tag marks a trade result as not purchasable. Matchers are decoded straight from
 * JSON text. Trades come from a temporary data pack loaded by /reload.
 */
package dalvevio.ultimatemodadditions.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;
import com.mojang.serialization.JsonOps;

import dalvevio.ultimatemodadditions.Game;
import dalvevio.ultimatemodadditions.currency.ExchangeLogic;
import dalvevio.ultimatemodadditions.util.EntityMatcher;
import dalvevio.ultimatemodadditions.util.ItemMatcher;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

class DataRulesTest {
    /**
     * JUnit gives each test a fresh temporary folder, used here as a data pack root.
     */
    @TempDir
    Path dir;

    /**
     * Parses the JSON text and decodes it with the codec; getOrThrow throws on a decode error, so
     * bad input fails the test.
     */
    private static <T> T read(Codec<T> codec, String json) {
        return codec.parse(JsonOps.INSTANCE, JsonParser.parseString(json)).getOrThrow();
    }

    @Test
    void itemMatcherMatchesAnIdATagOrAnyOfAList() {
        Game.start();
        ItemMatcher id = read(ItemMatcher.CODEC, "\"minecraft:stone\"");
        assertTrue(id.matches(Blocks.STONE.defaultBlockState()));
        assertFalse(id.matches(Blocks.GRANITE.defaultBlockState()));
        // Only the namespaced id matches here; the bare path "stone" matches nothing.
        assertFalse(read(ItemMatcher.CODEC, "\"stone\"").matches(Blocks.STONE.defaultBlockState()));

        ItemMatcher tag = read(ItemMatcher.CODEC, "\"#minecraft:base_stone_overworld\"");
        assertTrue(tag.matches(Blocks.GRANITE.defaultBlockState()));
        assertFalse(tag.matches(Blocks.DIRT.defaultBlockState()));
        // A tag name that isn't valid still decodes, but it matches nothing.
        assertFalse(read(ItemMatcher.CODEC, "\"#Not A Tag\"").matches(Blocks.STONE.defaultBlockState()));

        ItemMatcher list = read(ItemMatcher.CODEC, "[\"minecraft:diamond_sword\", \"#minecraft:pickaxes\"]");
        assertTrue(list.matches(new ItemStack(Items.DIAMOND_SWORD)));
        assertTrue(list.matches(new ItemStack(Items.IRON_PICKAXE, 5)));
        assertFalse(list.matches(new ItemStack(Items.IRON_SWORD)));
        // Item tags are not block tags: the same list matches no block.
        assertFalse(list.matches(Blocks.STONE.defaultBlockState()));

        assertFalse(ItemMatcher.NONE.matches(new ItemStack(Items.STONE)));
        assertFalse(ItemMatcher.NONE.matches(Blocks.STONE.defaultBlockState()));
        // A single-id matcher encodes back to the plain string, not a one-element list.
        assertEquals("\"minecraft:stone\"", ItemMatcher.CODEC.encodeStart(JsonOps.INSTANCE, id).getOrThrow().toString());
    }

    @Test
    void entityMatcherMatchesATypeIdATagOrAnyOfAList() {
        Game game = Game.start();
        // EntityType.create builds entities without adding them to the world, which is enough to
        // test type and tag matching.
        var zombie = EntityType.ZOMBIE.create(game.server.overworld());
        var cow = EntityType.COW.create(game.server.overworld());
        EntityMatcher undead = read(EntityMatcher.CODEC, "\"#minecraft:undead\"");
        assertTrue(undead.matches(zombie));
        assertFalse(undead.matches(cow));
        EntityMatcher list = read(EntityMatcher.CODEC, "[\"minecraft:cow\", \"#minecraft:undead\"]");
        assertTrue(list.matches(cow) && list.matches(zombie));
        assertFalse(list.matches(EntityType.CREEPER.create(game.server.overworld())));
        assertFalse(read(EntityMatcher.CODEC, "\"minecraft:pig\"").matches(cow));
    }

    @Test
    void aTradeIsPurchasableUnlessItsResultIsTaggedNotPurchasable() throws Exception {
        Game game = Game.start();
        // The pack is registered first and written afterwards; the files are only read when
        // /reload runs.
        game.server.addDataPack(dir);
        Path data = dir.resolve("data");
        Files.createDirectories(data.resolve("mypack/uma/trades"));
        Files.createDirectories(data.resolve("ultimatemodadditions/tags/item"));
        // A trade's id comes from its namespace folder and file name, so this file becomes
        // mypack:diamond.
        Files.writeString(data.resolve("mypack/uma/trades/diamond.json"), "{\"price\": 50, \"result\": {\"item\": \"minecraft:diamond\"}}");
        Files.writeString(data.resolve("mypack/uma/trades/star.json"), "{\"price\": 90, \"result\": {\"item\": \"minecraft:nether_star\"}}");
        // Listing the nether star in the mod's not_purchasable item tag makes the star trade
        // unpurchasable while the diamond trade stays purchasable.
        Files.writeString(data.resolve("ultimatemodadditions/tags/item/not_purchasable.json"), "{\"values\": [\"minecraft:nether_star\"]}");
        game.run("/reload");
        Map<ResourceLocation, TradeOffer> trades = UMAData.trades();
        assertTrue(ExchangeLogic.purchasable(trades.get(ResourceLocation.parse("mypack:diamond"))));
        assertFalse(ExchangeLogic.purchasable(trades.get(ResourceLocation.parse("mypack:star"))));
    }
}
