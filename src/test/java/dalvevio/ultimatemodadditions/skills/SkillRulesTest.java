/*
 * Calls SkillManager directly on a started player to check the rules for spending points, gaining
 * skill XP, and applying attributes and effects. PlayerSkills from SkillManager.of holds points,
 * levels and XP per skill, and levelUp and grantXp change it. After setLevel the test calls
 * refreshAttributes or refreshEffects before reading attributes, max health or effects.
 */
package dalvevio.ultimatemodadditions.skills;

import static dalvevio.ultimatemodadditions.skills.SkillsTest.COMBAT;
import static dalvevio.ultimatemodadditions.skills.SkillsTest.MINING;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import dalvevio.ultimatemodadditions.Game;
import dalvevio.ultimatemodadditions.UMA;
import dalvevio.ultimatemodadditions.config.UMAConfig;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attributes;

class SkillRulesTest {
    @Test
    void eachLevelCostsMoreAsTheSkillGrowsUpToTheCap() {
        ServerPlayer player = Game.start().player;
        SkillManager.of(player).setPoints(7);
        // Costs 1 + 0.5 per level already held, rounded: 2, 2, 3.
        for (int expected : new int[] {5, 3, 0}) {
            assertTrue(SkillManager.levelUp(player, MINING));
            assertEquals(expected, SkillManager.of(player).points());
        }
        assertEquals(4, SkillManager.of(player).level(MINING));
        // spent totals the points paid, 2 + 2 + 3.
        assertEquals(7, SkillManager.of(player).spent());
        SkillManager.of(player).setPoints(10);
        // At the level 4 cap a further level-up is refused even with 10 points.
        UMAConfig.COMMON.skillsMaxLevel.set(4);
        assertFalse(SkillManager.levelUp(player, MINING));
        // An unknown skill id is refused without spending anything.
        assertFalse(SkillManager.levelUp(player, UMA.id("nosuch")));
        assertEquals(10, SkillManager.of(player).points());
        // Resetting with true refunds the 7 spent, 10 + 7 = 17, and puts mining back to level 1.
        SkillManager.resetSkills(player, true);
        assertEquals(17, SkillManager.of(player).points());
        assertEquals(1, SkillManager.of(player).level(MINING));
    }

    @Test
    void skillXpLevelsUpAcrossSeveralLevelsAndCarriesTheRest() {
        ServerPlayer player = Game.start().player;
        // Level 2 needs 10 xp, level 3 needs round(10 * 1.35) = 14.
        SkillManager.grantXp(player, COMBAT, 25);
        assertEquals(3, SkillManager.of(player).level(COMBAT));
        assertEquals(1, SkillManager.of(player).xp(COMBAT));
        UMAConfig.COMMON.skillsXpMultiplier.set(2.0);
        // The multiplier doubles 5 to 10, on top of the carried 1.
        SkillManager.grantXp(player, COMBAT, 5);
        assertEquals(11, SkillManager.of(player).xp(COMBAT));
    }

    @Test
    void traitsRaiseAttributesAndLevelsAboveTheFirstGiveBonusHearts() {
        ServerPlayer player = Game.start().player;
        PlayerSkills skills = SkillManager.of(player);
        skills.setLevel(COMBAT, 3);
        skills.setLevel(MINING, 9);
        SkillManager.refreshAttributes(player);
        // A second refresh leaves the values unchanged, so refreshing replaces the skill modifiers
        // instead of stacking more.
        SkillManager.refreshAttributes(player);
        assertEquals(3.5, player.getAttributeValue(Attributes.ATTACK_DAMAGE), 1e-9);
        // Mining 9 adds 0.45 to block break speed, 0.05 for each level.
        assertEquals(1.45, player.getAttributeValue(Attributes.BLOCK_BREAK_SPEED), 1e-9);
        // 12 levels over the 2 every player starts with, 5 per heart: 2 hearts.
        assertEquals(24, player.getMaxHealth(), 1e-6);
        UMAConfig.COMMON.skillsMaxBonusHearts.set(1);
        SkillManager.refreshAttributes(player);
        // Capping bonus hearts at 1 gives 20 + 2.
        assertEquals(22, player.getMaxHealth(), 1e-6);
        // The reset puts both skills back to level 1 and removes the bonus hearts.
        SkillManager.resetSkills(player, false);
        // Level 1 is the trait's first level, so it already adds 0.5.
        assertEquals(2.5, player.getAttributeValue(Attributes.ATTACK_DAMAGE), 1e-9);
        assertEquals(20, player.getMaxHealth(), 1e-6);
    }

    @Test
    void effectsStartAtTheirLevelAndGrowEveryFewLevelsToTheirCap() {
        ServerPlayer player = Game.start().player;
        PlayerSkills skills = SkillManager.of(player);
        skills.setLevel(MINING, 4);
        SkillManager.refreshEffects(player);
        // At mining 4 there is no haste effect yet.
        assertNull(player.getEffect(MobEffects.HASTE));
        // Pairs of mining level and expected haste amplifier; level 20 still gives 2, the cap.
        int[][] amplifierAt = {{5, 0}, {14, 1}, {15, 2}, {20, 2}};
        for (int[] step : amplifierAt) {
            skills.setLevel(MINING, step[0]);
            SkillManager.refreshEffects(player);
            assertEquals(step[1], player.getEffect(MobEffects.HASTE).getAmplifier(), "level " + step[0]);
        }
    }
}
