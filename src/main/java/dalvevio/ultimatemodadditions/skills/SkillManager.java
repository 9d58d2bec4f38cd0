/*
 * Holds the server-side rules for per-player skill progress, read and written through the player's
 * SKILLS attachment and checked against the skill definitions in SyncedData. Spending points
 * (levelUp) and gaining XP (grantXp) both raise levels through applyLevel, then rebuild attribute
 * modifiers with refreshAttributes and push data to the client with sync; XP-only changes instead
 * mark the data dirty for syncIfDirty. Attribute modifiers use stable ids that are removed and
 * re-added on each refresh, and bonus max health is derived from the level total. Requirement
 * lookups merge configured rules, highest priority first, and report which ones the player's
 * levels fall short of.
 */
package dalvevio.ultimatemodadditions.skills;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import dalvevio.ultimatemodadditions.UMA;
import dalvevio.ultimatemodadditions.config.UMAConfig;
import dalvevio.ultimatemodadditions.data.SkillDefinition;
import dalvevio.ultimatemodadditions.data.SkillRequirement;
import dalvevio.ultimatemodadditions.data.SkillRequirementRule;
import dalvevio.ultimatemodadditions.network.SyncedData;
import dalvevio.ultimatemodadditions.network.UMANetwork;
import dalvevio.ultimatemodadditions.registry.UMAAttachments;

import net.minecraft.ChatFormatting;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

/** Central logic for player skills: leveling, granting XP, attributes, and requirement checks. */
public final class SkillManager {
    /**
     * Fixed id for the single max-health modifier, so refreshBonusHealth can remove the previous
     * one before adding a new amount.
     */
    private static final ResourceLocation BONUS_HEALTH_ID = UMA.id("skill/bonus_health");

    private SkillManager() {}

    public static PlayerSkills of(Player player) {
        return player.getData(UMAAttachments.SKILLS.get());
    }

    public static boolean enabled() {
        return UMAConfig.COMMON.skillsEnabled.get();
    }

    public static int maxLevel(SkillDefinition definition) {
        // Caps the definition's own maximum by the global config cap; e.g. a definition max of 50
        // with a config cap of 20 gives 20.
        return Math.min(definition.maxLevel(), UMAConfig.COMMON.skillsMaxLevel.get());
    }

    /** Sum of all skill levels. */
    public static int totalLevels(Player player) {
        PlayerSkills skills = of(player);
        int total = 0;
        // Iterates the defined skill ids, not whatever the player has stored, so levels under ids
        // no longer defined are not counted.
        for (ResourceLocation id : SyncedData.skills().keySet()) total += skills.level(id);
        return total;
    }

    // ---------- Leveling ----------

    /** Spend points to raise a skill. Returns true on success. Server-side. */
    public static boolean levelUp(ServerPlayer player, ResourceLocation skillId) {
        SkillDefinition def = SyncedData.skill(skillId);
        if (def == null) return false;
        PlayerSkills skills = of(player);
        int currentLevel = skills.level(skillId);
        // Refuses once the current level reaches the capped max; lowering the config cap below a
        // stored level also blocks further raises.
        if (currentLevel >= maxLevel(def)) return false;

        // The cost is looked up for the target level, one above the current level.
        int cost = def.costForLevel(currentLevel + 1);
        if (skills.points() < cost) return false;

        // Points are deducted and the same amount recorded as spent, which resetSkills later uses
        // as the refund.
        skills.addPoints(-cost);
        skills.addSpent(cost);
        // Only one level is raised per call; attributes are rebuilt and the client synced after
        // the new level is stored.
        applyLevel(player, def, skillId, currentLevel + 1);
        refreshAttributes(player);
        sync(player);
        return true;
    }

    /** Add XP to an (experience-based) skill, leveling up as needed. */
    public static void grantXp(ServerPlayer player, ResourceLocation skillId, int amount) {
        // Non-positive amounts and a disabled skill system are ignored.
        if (amount <= 0 || !enabled()) return;
        SkillDefinition def = SyncedData.skill(skillId);
        if (def == null || !def.usesExperience()) return;

        PlayerSkills skills = of(player);
        int max = maxLevel(def);
        // A skill already at its max gains no further XP, so XP does not pile up past the cap.
        if (skills.level(skillId) >= max) return;

        // The config multiplier is applied with rounding before storing; e.g. 3 XP at a multiplier
        // of 1.5 gives 4.5, rounded to 5.
        skills.addXp(skillId, (int) Math.round(amount * UMAConfig.COMMON.skillsXpMultiplier.get()));

        boolean leveled = false;
        // Loops so one large grant can pass several levels, subtracting each level's requirement
        // and carrying the remainder; e.g. 25 XP at level 1, needing 10 for level 2 and 12 for
        // level 3, leaves 15 after level 2 and 3 after level 3.
        while (skills.level(skillId) < max) {
            int needed = def.xpForLevel(skills.level(skillId) + 1);
            // A non-positive requirement stops the loop instead of granting levels without end.
            if (needed <= 0 || skills.xp(skillId) < needed) break;
            skills.setXp(skillId, skills.xp(skillId) - needed);
            applyLevel(player, def, skillId, skills.level(skillId) + 1);
            leveled = true;
        }
        // Level gains sync at once; plain XP changes wait for the dirty flag.
        if (leveled) {
            refreshAttributes(player);
            sync(player);
        } else {
            skills.markDirty();    // XP changed; picked up later by syncIfDirty
        }
    }

    /**
     * Stores the new level and notifies the player: an action-bar message for the level, plus a
     * chat line for each perk the definition lists at that level. Callers handle attributes and
     * syncing.
     */
    private static void applyLevel(ServerPlayer player, SkillDefinition def, ResourceLocation skillId, int level) {
        PlayerSkills skills = of(player);
        skills.setLevel(skillId, level);
        player.displayClientMessage(
                Component.translatable("message.ultimatemodadditions.skill_level_up", def.name(), level)
                        .withStyle(ChatFormatting.AQUA), true);
        for (SkillDefinition.Perk perk : def.perksAt(level)) {
            player.sendSystemMessage(Component.translatable("message.ultimatemodadditions.perk_unlocked",
                            Component.literal(perk.name()).withStyle(ChatFormatting.GOLD))
                    .withStyle(ChatFormatting.GREEN));
        }
    }

    // ---------- Points / reset ----------

    public static void grantPoints(ServerPlayer player, int points) {
        // Zero is skipped to avoid a needless sync; negative values pass through and subtract
        // points.
        if (points == 0) return;
        of(player).addPoints(points);
        sync(player);
    }

    public static void resetSkills(ServerPlayer player, boolean refundPoints) {
        PlayerSkills skills = of(player);
        // The refund equals all spent points when requested; otherwise spent points are not
        // returned.
        int refund = refundPoints ? skills.spent() : 0;
        // Points and the credited player level are read before reset() and written back after it,
        // so they carry over, with any refund added to the points.
        int credited = skills.creditedPlayerLevel();
        int points = skills.points();
        skills.reset();
        skills.setPoints(points + refund);
        skills.setCreditedPlayerLevel(credited);
        // Attributes are rebuilt from the reset levels so modifiers from the old levels are
        // dropped.
        refreshAttributes(player);
        sync(player);
    }

    // ---------- Attributes ----------

    /**
     * Reapply all trait/perk attribute modifiers from the current levels. Idempotent: each skill
     * uses one stable modifier id per attribute per source, so re-applying replaces rather than
     * stacks.
     */
    public static void refreshAttributes(Player player) {
        PlayerSkills skills = of(player);
        // Walks every defined skill, including those at level 0, so modifiers for skills whose
        // level fell are still removed.
        for (Map.Entry<ResourceLocation, SkillDefinition> entry : SyncedData.skills().entrySet()) {
            int level = skills.level(entry.getKey());
            SkillDefinition def = entry.getValue();

            for (SkillDefinition.Trait trait : def.traits()) {
                // The trait amount comes from its per-level lookup; an empty result becomes null,
                // which applyModifier treats as remove only.
                applyModifier(player, trait.attribute(), modifierId(entry.getKey(), trait.attribute(), "trait"),
                        trait.amountFor(level).orElse(null), trait.resolvedOperation());
            }
            for (SkillDefinition.Perk perk : def.perks()) {
                // Perks without an attribute only produce their message in applyLevel.
                if (perk.attribute().isEmpty()) continue;
                Holder<Attribute> attribute = perk.attribute().get();
                // The perk bonus applies once the level reaches the perk's level; below that, null
                // removes it.
                Double amount = level >= perk.level() ? perk.amount() : null;
                // The suffix carries the perk level so perks at different levels on one attribute
                // keep separate modifiers.
                applyModifier(player, attribute, modifierId(entry.getKey(), attribute, "perk" + perk.level()),
                        amount, perk.resolvedOperation());
            }
        }
        refreshBonusHealth(player, skills);
    }

    /** Reapply skills' potion effects. Server-side; call periodically. */
    public static void refreshEffects(ServerPlayer player) {
        if (!enabled()) return;
        PlayerSkills skills = of(player);
        for (Map.Entry<ResourceLocation, SkillDefinition> entry : SyncedData.skills().entrySet()) {
            SkillDefinition def = entry.getValue();
            if (def.effects().isEmpty()) continue;
            int level = skills.level(entry.getKey());
            for (SkillDefinition.SkillEffect skillEffect : def.effects()) {
                // Effects outside their active levels are skipped but not removed; an instance
                // already running simply expires.
                if (!skillEffect.activeAt(level)) continue;
                int amplifier = skillEffect.amplifierFor(level);
                MobEffectInstance current = player.getEffect(skillEffect.effect());
                if (current != null && current.getAmplifier() > amplifier) continue; // keep the stronger effect
                // Short ambient effect (60 ticks); reapplied on each refresh.
                player.addEffect(new MobEffectInstance(skillEffect.effect(), 60, amplifier, true,
                        skillEffect.particles(), skillEffect.icon()));
            }
        }
    }

    /**
     * Rebuilds the single max-health modifier from total skill levels; e.g. 4 skills at levels 3,
     * 2, 1 and 4 total 10, minus a baseline of 4 leaves 6, and with 3 levels per heart that is 2
     * hearts, adding 4.0 max health.
     */
    private static void refreshBonusHealth(Player player, PlayerSkills skills) {
        AttributeInstance health = player.getAttribute(Attributes.MAX_HEALTH);
        if (health == null) return;
        // Removed first so that lower levels or config also lower the bonus; each early return
        // below leaves no modifier.
        health.removeModifier(BONUS_HEALTH_ID);
        int per = UMAConfig.COMMON.skillsLevelsPerHeart.get();
        // A non-positive levels-per-heart setting turns the bonus off, which also avoids division
        // by zero.
        if (per <= 0) return;
        // Count only levels beyond a baseline of one per skill; each heart adds 2 HP.
        int total = 0;
        for (ResourceLocation id : SyncedData.skills().keySet()) total += skills.level(id);
        int baseline = SyncedData.skills().size();
        int hearts = Math.max(0, (total - baseline) / per);
        int cap = UMAConfig.COMMON.skillsMaxBonusHearts.get();
        // A cap of 0 or below means no cap.
        if (cap > 0) hearts = Math.min(hearts, cap);
        if (hearts <= 0) return;
        health.addTransientModifier(new AttributeModifier(BONUS_HEALTH_ID, hearts * 2.0,
                AttributeModifier.Operation.ADD_VALUE));
    }

    /**
     * Remove-then-add on one id keeps each source to a single modifier; a null or near-zero amount
     * (within 1e-6) leaves it removed, and players lacking the attribute are skipped.
     */
    private static void applyModifier(Player player, Holder<Attribute> attribute, ResourceLocation id,
                                      Double amount, AttributeModifier.Operation operation) {
        AttributeInstance instance = player.getAttribute(attribute);
        if (instance == null) return;
        instance.removeModifier(id);
        if (amount != null && Math.abs(amount) > 1.0E-6) {
            instance.addTransientModifier(new AttributeModifier(id, amount, operation));
        }
    }

    /**
     * Builds the path skill/<skill namespace>.<path>/<suffix>/<attribute namespace>.<path> passed
     * to UMA.id; unregistered attributes fall back to "unknown".
     */
    private static ResourceLocation modifierId(ResourceLocation skill, Holder<Attribute> attribute, String suffix) {
        ResourceLocation attrId = BuiltInRegistries.ATTRIBUTE.getKey(attribute.value());
        String base = attrId == null ? "unknown" : attrId.getNamespace() + "." + attrId.getPath();
        return UMA.id("skill/" + skill.getNamespace() + "." + skill.getPath() + "/" + suffix + "/" + base);
    }

    // ---------- Requirement checks ----------

    /** True if the player meets every requirement (skills compared directly by level). */
    public static boolean meets(Player player, List<SkillRequirement> requirements) {
        // Compares stored levels directly and, unlike the unmet lookups, does not check the
        // enforce setting.
        if (requirements.isEmpty()) return true;
        PlayerSkills skills = of(player);
        for (SkillRequirement req : requirements) {
            if (skills.level(req.skill()) < req.level()) return false;
        }
        return true;
    }

    /**
     * The unmet lookups report nothing unless both the skill system and the enforce option are on.
     */
    private static boolean enforcing() {
        return enabled() && UMAConfig.COMMON.skillsEnforceRequirements.get();
    }

    /** Unmet requirements for using a stack in the given action. */
    public static List<SkillRequirement> unmetForStack(Player player, ItemStack stack, String action) {
        // Empty stacks never have requirements.
        if (!enforcing() || stack.isEmpty()) return List.of();
        return unmet(player, collectForStack(stack, action));
    }

    /** Unmet requirements for a block in the given action. */
    public static List<SkillRequirement> unmetForBlock(Player player, BlockState state, String action) {
        if (!enforcing()) return List.of();
        List<SkillRequirement> required = new ArrayList<>();
        for (SkillRequirementRule rule : sortedRules()) {
            // Requirements from every matching rule are merged, so duplicates can appear; their
            // order follows rule priority.
            if (rule.coversAction(action) && rule.match().matches(state)) required.addAll(rule.requirements());
        }
        return unmet(player, required);
    }

    /** Unmet requirements for a living entity in the given action. */
    public static List<SkillRequirement> unmetForEntity(Player player, LivingEntity target, String action) {
        if (!enforcing()) return List.of();
        List<SkillRequirement> required = new ArrayList<>();
        for (SkillRequirementRule rule : sortedRules()) {
            // Only rules with an entity condition apply to entities; the rule's match condition is
            // not checked here.
            if (rule.coversAction(action) && rule.entity().isPresent()
                    && rule.entity().get().matches(target)) {
                required.addAll(rule.requirements());
            }
        }
        return unmet(player, required);
    }

    /** All skill requirements that apply to a stack, regardless of action. */
    public static List<SkillRequirement> requirementsForStack(ItemStack stack) {
        // Ignores the action and the enforce setting, so it returns rules even when enforcement is
        // off.
        List<SkillRequirement> required = new ArrayList<>();
        for (SkillRequirementRule rule : sortedRules()) {
            if (rule.match().matches(stack)) required.addAll(rule.requirements());
        }
        return required;
    }

    private static List<SkillRequirement> collectForStack(ItemStack stack, String action) {
        List<SkillRequirement> required = new ArrayList<>();
        for (SkillRequirementRule rule : sortedRules()) {
            if (rule.coversAction(action) && rule.match().matches(stack)) required.addAll(rule.requirements());
        }
        return required;
    }

    /**
     * Copies the rule values and sorts them highest priority first on every call; this order
     * decides the order of returned requirements.
     */
    private static List<SkillRequirementRule> sortedRules() {
        List<SkillRequirementRule> sorted = new ArrayList<>(SyncedData.requirements().values());
        sorted.sort((a, b) -> Integer.compare(b.priority(), a.priority()));
        return sorted;
    }

    private static List<SkillRequirement> unmet(Player player, List<SkillRequirement> required) {
        // Returns an immutable empty list when nothing is required; otherwise a new mutable list,
        // which may be empty.
        if (required.isEmpty()) return List.of();
        PlayerSkills skills = of(player);
        List<SkillRequirement> missing = new ArrayList<>();
        for (SkillRequirement req : required) {
            if (skills.level(req.skill()) < req.level()) missing.add(req);
        }
        return missing;
    }

    // ---------- Sync ----------

    /** Push skill data to the client if it was marked dirty. */
    public static void syncIfDirty(ServerPlayer player) {
        // Syncs only when consumeDirty reports the player's data as dirty.
        if (of(player).consumeDirty()) sync(player);
    }

    public static void sync(ServerPlayer player) {
        UMANetwork.syncSkills(player);
    }
}
