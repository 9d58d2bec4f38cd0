/*
 * Turns gameplay actions into skill XP by matching configured XP rules from UMAData against the
 * action and what it was done with or to. Each public entry point supplies a filter over a rule's
 * match and entity conditions, then grant walks the rules from highest priority down, rolls each
 * rule's chance, and passes amount times multiplier to SkillManager.grantXp. Every matching rule
 * grants XP, not just the first.
 */
package dalvevio.ultimatemodadditions.skills;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import dalvevio.ultimatemodadditions.data.SkillXpRule;
import dalvevio.ultimatemodadditions.data.UMAData;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

/** Grants skill XP for gameplay actions. All entry points are server-side. */
public final class SkillXp {
    private SkillXp() {}

    /** Flat XP for an action from rules without item or entity conditions. Multiplier-scaled. */
    public static void flat(ServerPlayer player, String action, int multiplier) {
        // Only rules with neither a match nor an entity condition apply.
        grant(player, action, rule -> rule.match().isEmpty() && rule.entity().isEmpty(), multiplier);
    }

    /** XP for acting with a stack. */
    public static void forStack(ServerPlayer player, String action, ItemStack stack) {
        if (stack.isEmpty()) return;
        // Rules with no match also fire for any non-empty stack, so a generic rule for the action
        // pays out alongside item-specific ones.
        grant(player, action,
                rule -> rule.entity().isEmpty()
                        && (rule.match().isEmpty() || rule.match().get().matches(stack)),
                1);
    }

    /** XP for acting on a block. */
    public static void forBlock(ServerPlayer player, String action, BlockState state) {
        // Block XP needs a match condition; generic rules are not paid here.
        grant(player, action,
                rule -> rule.entity().isEmpty()
                        && rule.match().isPresent() && rule.match().get().matches(state),
                1);
    }

    /** XP for acting on an entity. */
    public static void forEntity(ServerPlayer player, String action, LivingEntity target) {
        grant(player, action,
                rule -> rule.entity().isPresent() && rule.entity().get().matches(target),
                1);
    }

    private static void grant(ServerPlayer player, String action,
                              Predicate<SkillXpRule> condition, int multiplier) {
        // A non-positive multiplier grants nothing.
        if (!SkillManager.enabled() || multiplier <= 0) return;
        List<SkillXpRule> rules = new ArrayList<>(UMAData.skillXp().values());
        rules.sort((a, b) -> Integer.compare(b.priority(), a.priority()));
        for (SkillXpRule rule : rules) {
            if (!rule.coversAction(action) || !condition.test(rule)) continue;
            // A chance below 1 is rolled per rule; e.g. a chance of 0.25 grants only when
            // nextFloat is below 0.25, about one time in four.
            if (rule.chance() < 1.0f && player.getRandom().nextFloat() >= rule.chance()) continue;
            // The product is plain int; config scaling, rounding and level caps happen inside
            // grantXp.
            SkillManager.grantXp(player, rule.skill(), rule.amount() * multiplier);
        }
    }
}
