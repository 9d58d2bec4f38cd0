/*
 * Tests the ATM block with debit cards, the multi-block exchange stand, cash drops from mobs and
 * chest loot, and the Flashero villager, each on a fresh server with the default config. The
 * helpers narrow drops to single 10-mangos bills, kill a fresh zombie and list what it leaves, and
 * roll a loot table by id to count the stacks it gives. The ATM tests drive its screen with click
 * and shift commands, and read balances from the screen text and the chat.
 */
package dalvevio.ultimatemodadditions.currency;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import dalvevio.ultimatemodadditions.Game;
import dalvevio.ultimatemodadditions.UMA;
import dalvevio.ultimatemodadditions.config.UMAConfig;
import dalvevio.ultimatemodadditions.registry.UMABlocks;
import dalvevio.ultimatemodadditions.registry.UMAItems;
import dalvevio.ultimatemodadditions.registry.UMAVillagers;

import launcher.Launcher;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.ModConfigSpec;

class AtmStandAndDropsTest {
    private static final BlockPos AT = new BlockPos(3, 64, 0);

    /** Only 10 mangos bills drop, one at a time, always. */
    private static ServerLevel onlyTenMangos(Game game) {
        // Finding the chance values by path text reaches each denomination's setting without
        // naming them one by one.
        for (ModConfigSpec.ConfigValue<?> value : UMAConfig.COMMON_SPEC.values()) {
            if (value.getPath().contains("dropChances")) {
                ((ModConfigSpec.DoubleValue) value).set(value.getPath().contains("10_mangos") ? 1.0 : 0.0);
            }
        }
        UMAConfig.COMMON.cashMaxCount.set(1);
        UMAConfig.COMMON.cashChestMaxCount.set(1);
        return game.player.serverLevel();
    }

    private static String zombieDrops(ServerLevel level, DamageSource source) {
        // Every entity is discarded first, so the list afterwards holds only what the zombie left;
        // each remaining entity is read as an item entity.
        level.getAllEntities().forEach(entity -> entity.discard());
        var zombie = EntityType.ZOMBIE.create(level);
        level.addFreshEntity(zombie);
        // 1000 damage kills the zombie in a single hit.
        zombie.hurt(source, 1000);
        return level.getAllEntities().stream().map(e -> ((ItemEntity) e).getItem().toString()).toList().toString();
    }

    private static int chestCash(ServerLevel level, String table) {
        // Only the origin parameter is supplied. The result counts the stacks the table rolls,
        // which with a max count of 1 is the number of bills.
        return LootTable.roll(new LootContext.Builder(level).withParameter(LootContextParams.ORIGIN, Vec3.ZERO)
            .create(ResourceLocation.parse(table))).size();
    }

    @Test
    void anAtmIssuesACardThenDepositsAndPaysOutThroughIt() {
        Game game = Game.start();
        game.run("/give Dev ultimatemodadditions:atm").run("place 3 64 0").run("use 3 64 0").told();
        // A placed ATM faces back toward the player who placed it.
        assertEquals(game.player.getDirection().getOpposite(),
            game.player.level().getBlockState(AT).getValue(HorizontalDirectionalBlock.FACING));
        assertTrue(game.screen().startsWith("ATM\nATM\nInsert a debit card"), game.screen());
        // The first Request card finds the account empty and is refused. After 60 is given, the
        // second request takes 50, and the screen then shows the remaining 10.
        game.run("click Request card").run("/uma money give Dev 60").run("click Request card").run("shift 28");
        assertTrue(game.told().startsWith("A card costs 50,00 mangos; your account doesn't have enough\n"));
        assertTrue(game.screen().contains("Account\n10,00 mangos"), game.screen());
        game.run("/give Dev ultimatemodadditions:wallet").run("/give Dev ultimatemodadditions:5_mangos 3");
        // The wallet is set to 250 hundredths (2,50). Deposit all takes it along with the three
        // 5-mangos bills, raising the account from 10 to 27,50.
        WalletStorage.set(Money.wallets(game.player).get(0), java.math.BigInteger.valueOf(250));
        game.run("click Deposit all");
        assertTrue(game.screen().contains("Account\n27,50 mangos"), game.screen());
        // The 27,50 comes back as 10 + 10 + 5 + 2 + 0,50 in the fewest items, and the now-empty
        // wallet stays carried.
        game.run("click Withdraw").run("click Withdraw all");
        assertEquals("1 wallet;2 10_mangos;1 5_mangos;1 2_mangos;1 50_centavos;", MoneyTest.carried(game.player));
        // The card is copied before closing, and the check shows that closing puts it back in the
        // inventory.
        ItemStack card = ((AtmMenu) game.player.containerMenu).card().copy();
        game.run("close");
        assertTrue(game.player.getInventory().contains(card));
    }

    @Test
    void aCardBoundToSomeoneElseIsRefusedUnlessCardsAreNotBound() {
        Game game = Game.start();
        var bob = game.login("Bob", 0);
        game.run("/uma money give Bob 30").run("/give Dev ultimatemodadditions:atm").run("place 3 64 0");
        // A card made for Bob, who holds 30, is put into the ATM by Dev.
        game.player.getInventory().add(DebitCardItem.create(bob));
        game.run("use 3 64 0").run("shift 28").told();
        assertTrue(game.screen().contains("slot 0: 1 x Debit Card\nATM\nInsert a debit card"), game.screen());
        // While cards are bound to their owner, Dev is refused. Once binding is off, the same card
        // withdraws Bob's 30, and a further Withdraw finds the account empty.
        game.run("click Withdraw all");
        assertEquals("Insert your debit card first", game.told());
        UMAConfig.COMMON.cardBoundToOwner.set(false);
        game.run("click Withdraw all").run("click Withdraw");
        assertEquals("Withdrew 30,00 mangos\nNot enough money in the account", game.told());
    }

    @Test
    void aStandFillsItsFootprintAndBreaksAsOne() {
        Game game = Game.start();
        ServerLevel level = game.player.serverLevel();
        BlockPos main = new BlockPos(0, 64, 0);
        // Stone at (2, 2, −2) from the main position lies inside the stand's footprint, so
        // placement fails until it is removed.
        level.setBlock(main.offset(2, 2, -2), Blocks.STONE.defaultBlockState(), 3);
        assertFalse(level.placeBlock(game.player, main, new ItemStack(UMABlocks.EXCHANGE_STAND_ITEM.get())));
        level.removeBlock(main.offset(2, 2, -2), false);
        assertTrue(level.placeBlock(game.player, main, new ItemStack(UMABlocks.EXCHANGE_STAND_ITEM.get())));
        // The stand fills 74 part blocks. Breaking the part at (−2, 2, 1) removes the whole stand
        // and leaves only air.
        assertEquals(74, level.blocks().values().stream()
            .filter(s -> s.is(UMABlocks.EXCHANGE_STAND_PART.get())).count());
        level.destroyBlockBy(game.player, main.offset(-2, 2, 1));
        assertTrue(level.blocks().values().stream().allMatch(s -> s.isAir()));
    }

    @Test
    void mobsDropAndChestsGainCashPerTheConfig() {
        Game game = Game.start();
        ServerLevel level = onlyTenMangos(game);
        // A kill by the player drops one bill and a generic death drops none. The coliseum-only
        // setting and disabling coins each stop the drop in this setup.
        assertEquals("[1 ultimatemodadditions:10_mangos]", zombieDrops(level, DamageSource.playerAttack(game.player)));
        assertEquals("[]", zombieDrops(level, DamageSource.generic()));
        UMAConfig.COMMON.coinsColiseumOnly.set(true);
        assertEquals("[]", zombieDrops(level, DamageSource.playerAttack(game.player)));
        UMAConfig.COMMON.coinsColiseumOnly.set(false);
        UMAConfig.COMMON.coinsEnabled.set(false);
        assertEquals("[]", zombieDrops(level, DamageSource.playerAttack(game.player)));

        // At chance 1.0, one bill is added to a chest table but not to a block or entity table.
        // The whitelist then keeps out tables outside minecraft:chests, and the .*igloo blacklist
        // drops the igloo while simple_dungeon still passes.
        UMAConfig.COMMON.cashChestChance.set(1.0);
        assertEquals(1, chestCash(level, "minecraft:chests/igloo"));
        assertEquals(0, chestCash(level, "minecraft:blocks/stone") + chestCash(level, "minecraft:entities/zombie"));
        UMAConfig.COMMON.cashChestWhitelist.set(List.of("minecraft:chests/.*"));
        assertEquals(0, chestCash(level, "mymod:loot/igloo"));
        UMAConfig.COMMON.cashChestBlacklist.set(List.of(".*igloo"));
        assertEquals(0, chestCash(level, "minecraft:chests/igloo"));
        assertEquals(1, chestCash(level, "minecraft:chests/simple_dungeon"));
    }

    @Test
    void aFlasheroGetsTheConfiguredTradesScaleAndName() {
        Game game = Game.start();
        Villager villager = EntityType.VILLAGER.create(game.player.level());
        villager.setVillagerData(new VillagerData(UMAVillagers.FLASHERO.get(), 1));
        game.player.level().addFreshEntity(villager);
        // A fresh level-1 Flashero starts with six offers.
        assertEquals(6, villager.getOffers().size());
        // Only the first of these four strings becomes an offer, as the single result shows. The
        // 40 ticks that follow let the villager take up the new trades and the 1.5 scale.
        UMAConfig.COMMON.flasheroTrades.set(List.of("40x5_centavos=1x2_mangos", "1x nope", "1x3_mangos=1x2_mangos",
            "65x5_pe=1x2_mangos"));
        UMAConfig.COMMON.flasheroScale.set(1.5);
        for (int i = 0; i < 40; i++) Launcher.tick();
        assertEquals("[40 ultimatemodadditions:5_centavos -> 1 ultimatemodadditions:2_mangos]",
            villager.getOffers().stream().map(offer -> offer.getCostA() + " -> " + offer.getResult()).toList()
                .toString());
        assertEquals("Flashero", villager.getCustomName().getString());
        assertEquals(1.5, villager.getAttribute(Attributes.SCALE).getBaseValue());
        // The registry id coin_100 resolves to the same item as the M100 denomination's cash.
        assertEquals(UMAItems.cash(Denomination.M100), BuiltInRegistries.ITEM.get(UMA.id("coin_100")));
    }
}
