/*
 * Plays the skills feature through the client and game events: the skills key, clicks on the
 * screen, experience levels, block breaking, posted crafting events, kills and tome use.
 * breakBlock and requirementColor are shared helpers, and MINING and COMBAT are also imported by
 * the rules test. Each test starts a new game, where points begin at 1 and both skills at level 1.
 */
package dalvevio.ultimatemodadditions.skills;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import dalvevio.ultimatemodadditions.Game;
import dalvevio.ultimatemodadditions.UMA;
import dalvevio.ultimatemodadditions.config.UMAConfig;
import dalvevio.ultimatemodadditions.registry.UMADataComponents;

import launcher.Launcher;
import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.TextColor;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

class SkillsTest {
    static final ResourceLocation MINING = UMA.id("mining");
    static final ResourceLocation COMBAT = UMA.id("combat");
    static final BlockPos POS = new BlockPos(0, 64, 0);

    @Test
    void theKeyOpensTheSkillsScreenWithLevelsCostsAndPoints() {
        // Two skills at level 1 give a total of 2, and each row shows its next cost, 2, beside the
        // cap of 20.
        assertEquals("Skills\nSkills\nPoints: 1\nTotal levels: 2\nMining\n1 / 20\n+ 2\nCombat\n1 / 20\n+ 2",
            Game.start().run("key skills").screen());
    }

    @Test
    void clickingARowSpendsPointsOnThatSkillOnlyWhenThereAreEnough() {
        // With 1 point and a cost of 2, clicking Mining changes nothing.
        Game game = Game.start().run("key skills").run("click Mining");
        assertEquals(1, SkillManager.of(game.player).level(MINING));
        assertEquals(1, SkillManager.of(game.player).points());
        SkillManager.of(game.player).addPoints(2);
        // After adding 2 there are 3 points; the level-up costs 2 and leaves 1.
        game.run("click Mining");
        assertTrue(game.screen().contains("Points: 1\nTotal levels: 3\nMining\n2 / 20"), game.screen());
        assertEquals("(action bar) Mining is now level 2", game.told());
        assertEquals(1, SkillManager.of(game.player).level(COMBAT));
    }

    @Test
    void newPlayerLevelsGrantPointsOnce() {
        Game game = Game.start();
        // Going from level 0 to 3 grants 3 points on top of the 1 a new player has.
        game.player.giveExperienceLevels(3);
        assertEquals("(action bar) +3 skill points", game.told());
        game.player.giveExperienceLevels(-2);
        // Dropping to 1 and climbing back to 2 passes only levels already rewarded, so points stay
        // at 4.
        game.player.giveExperienceLevels(1);
        assertEquals(4, SkillManager.of(game.player).points());
        // Going from 2 to 4 pays only for level 4, the one never reached before, for 5 in all.
        game.player.giveExperienceLevels(2);
        assertEquals(5, SkillManager.of(game.player).points());
    }

    @Test
    void breakingKillingAndCraftingGrantSkillXpAsTheRulesSay() {
        Game game = Game.start();
        // Stone, iron ore and dirt give 4 mining XP between them.
        assertTrue(breakBlock(game, Blocks.STONE));
        breakBlock(game, Blocks.IRON_ORE);
        breakBlock(game, Blocks.DIRT);
        assertEquals(4, SkillManager.of(game.player).xp(MINING));
        Launcher.post(new PlayerEvent.ItemCraftedEvent(game.player, new ItemStack(Items.IRON_PICKAXE)));
        // The iron pickaxe adds 3 mining XP; the diamond sword adds none to mining.
        Launcher.post(new PlayerEvent.ItemCraftedEvent(game.player, new ItemStack(Items.DIAMOND_SWORD)));
        assertEquals(7, SkillManager.of(game.player).xp(MINING));
        for (EntityType<?> type : List.of(EntityType.ZOMBIE, EntityType.SKELETON, EntityType.COW)) {
            ((net.minecraft.world.entity.LivingEntity) type.create(game.server.overworld()))
                .hurt(DamageSource.playerAttack(game.player), 1000);
        }
        // The three kills give exactly the 10 XP that level 2 needs, leaving 0.
        assertEquals(2, SkillManager.of(game.player).level(COMBAT));
        assertEquals(0, SkillManager.of(game.player).xp(COMBAT));
    }

    @Test
    void theDiamondPickaxeNeedsMiningFive() {
        // Using the pickaxe without mining 5 ends with a report of the missing skill.
        Game game = Game.start().run("/give Dev minecraft:diamond_pickaxe").run("use");
        assertTrue(game.told().endsWith("\n(action bar) Missing skills: Mining 5"));
        assertFalse(breakBlock(game, Blocks.STONE));
        assertEquals("(action bar) Missing skills: Mining 5", game.told());
        ItemStack crafted = new ItemStack(Items.DIAMOND_PICKAXE);
        Launcher.post(new PlayerEvent.ItemCraftedEvent(game.player, crafted));
        // Crafting it anyway empties the crafted stack and grants no XP.
        assertTrue(crafted.isEmpty());
        assertEquals("(action bar) Missing skills: Mining 5", game.told());
        assertEquals(0, SkillManager.of(game.player).xp(MINING));
        assertEquals(TextColor.fromLegacyFormat(ChatFormatting.RED), requirementColor(game));

        // At mining 5 the same requirement line turns green, and the pickaxe breaks and is used
        // with no message.
        SkillManager.of(game.player).setLevel(MINING, 5);
        assertEquals(TextColor.fromLegacyFormat(ChatFormatting.GREEN), requirementColor(game));
        assertTrue(breakBlock(game, Blocks.STONE));
        assertEquals("", game.run("use").told());
    }

    @Test
    void aSkillTomeGrantsItsPointsAndIsUsedUp() {
        Game game = Game.start().run("/give Dev ultimatemodadditions:skill_tome 2");
        // The stack's SKILL_POINTS component sets how many points the tome grants, here 3.
        game.player.getMainHandItem().set(UMADataComponents.SKILL_POINTS, 3);
        assertEquals(List.of("Skill Tome", "Grants 3 skill points"),
            Minecraft.getInstance().tooltipText(game.player.getMainHandItem()));
        game.told();
        assertEquals("(action bar) +3 skill points", game.run("use").told());
        assertEquals(4, SkillManager.of(game.player).points());
        // One of the two tomes is consumed.
        assertEquals(1, game.player.getMainHandItem().getCount());
        UMAConfig.COMMON.skillsEnabled.set(false);
        // With skills disabled the tome is neither applied nor consumed.
        game.run("use");
        assertEquals(1, game.player.getMainHandItem().getCount());
        UMAConfig.COMMON.skillsEnabled.set(true);
        game.run("use");
        assertTrue(game.player.getMainHandItem().isEmpty());
        // The last tome is used up: 4 + 3 = 7.
        assertEquals(7, SkillManager.of(game.player).points());
    }

    @Test
    void deathClearsSkillsOnlyWithSkillsResetOnDeath() {
        Game game = Game.start();
        SkillManager.of(game.player).setLevel(MINING, 4);
        ServerPlayer kept = game.respawn();
        assertEquals(4, SkillManager.of(kept).level(MINING));
        // A plain respawn keeps levels and points.
        assertEquals(1, SkillManager.of(kept).points());
        UMAConfig.COMMON.skillsResetOnDeath.set(true);
        ServerPlayer reset = game.respawn();
        assertEquals(1, SkillManager.of(reset).level(MINING));
        // With skillsResetOnDeath on, mining goes back to 1 and points drop to 0.
        assertEquals(0, SkillManager.of(reset).points());
    }

    static boolean breakBlock(Game game, Block block) {
        ServerLevel level = game.server.overworld();
        level.setBlock(POS, block.defaultBlockState(), Block.UPDATE_ALL);
        // Setting the block first makes every call start from a known block at POS; the result is
        // whether the player's break succeeded.
        return level.destroyBlockBy(game.player, POS);
    }

    static TextColor requirementColor(Game game) {
        // The requirement text sits in the last two tooltip lines, and the last one, naming the
        // skill, carries the colour.
        List<Component> lines = Screen.getTooltipFromItem(Minecraft.getInstance(), game.player.getMainHandItem());
        Component last = lines.get(lines.size() - 1);
        assertEquals("Requires:| Mining 5", lines.get(lines.size() - 2).getString() + "|" + last.getString());
        return last.getStyle().getColor();
    }
}
