package dalvevio.ultimatemodadditions.data;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.Locale;
import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

/**
 * One skill, decoded from JSON. Holds the skill's progression curve, perks,
 * traits and effects.
 * <p>
 * Traits are a flat bonus: each level adds a fixed amount to an attribute.
 * Perks are levelled rewards unlocked at a given level. Effects are passive
 * potion effects that apply (and optionally scale) while the skill level
 * requirement is met.
 */
public record SkillDefinition(
        String name,
        Item icon,
        int color,
        int maxLevel,
        List<String> description,
        int sortOrder,
        int basePointCost,
        double pointCostGrowth,
        int xpBase,
        double xpGrowth,
        List<Trait> traits,
        List<Perk> perks,
        List<SkillEffect> effects) {

    /**
     * name is the only required field. An absent xp_base (0) means the skill never levels through
     * experience, and xp_growth then has no effect.
     */
    public static final Codec<SkillDefinition> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.STRING.fieldOf("name").forGetter(SkillDefinition::name),
            BuiltInRegistries.ITEM.byNameCodec().optionalFieldOf("icon", Items.BOOK).forGetter(SkillDefinition::icon),
            Codec.INT.optionalFieldOf("color", 0xFFFFFF).forGetter(SkillDefinition::color),
            Codec.INT.optionalFieldOf("max_level", 32).forGetter(SkillDefinition::maxLevel),
            Codec.STRING.listOf().optionalFieldOf("description", List.of()).forGetter(SkillDefinition::description),
            Codec.INT.optionalFieldOf("sort_order", 0).forGetter(SkillDefinition::sortOrder),
            Codec.INT.optionalFieldOf("base_point_cost", 1).forGetter(SkillDefinition::basePointCost),
            Codec.DOUBLE.optionalFieldOf("point_cost_growth", 0.0).forGetter(SkillDefinition::pointCostGrowth),
            Codec.INT.optionalFieldOf("xp_base", 0).forGetter(SkillDefinition::xpBase),
            Codec.DOUBLE.optionalFieldOf("xp_growth", 1.35).forGetter(SkillDefinition::xpGrowth),
            Trait.CODEC.listOf().optionalFieldOf("traits", List.of()).forGetter(SkillDefinition::traits),
            Perk.CODEC.listOf().optionalFieldOf("perks", List.of()).forGetter(SkillDefinition::perks),
            SkillEffect.CODEC.listOf().optionalFieldOf("effects", List.of()).forGetter(SkillDefinition::effects)
    ).apply(i, SkillDefinition::new));

    /**
     * Reuses the JSON codec for the network, so any field added to CODEC is synced without a
     * separate wire format.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, SkillDefinition> STREAM_CODEC =
            ByteBufCodecs.fromCodecWithRegistries(CODEC);

    /** Cost, in skill points, to go from {@code nextLevel - 1} to {@code nextLevel}. */
    public int costForLevel(int nextLevel) {
        // The floor of 1 means a zero base or negative growth never makes a level free. Example:
        // base 1, growth 0.5, nextLevel 4 gives 1 + 0.5 * 3 = 2.5, which rounds to 3.
        return Math.max(1, (int) Math.round(basePointCost + pointCostGrowth * (nextLevel - 1)));
    }

    /** Whether this skill levels through experience ({@code xpBase > 0}). */
    public boolean usesExperience() {
        return xpBase > 0;
    }

    /**
     * Experience required to reach {@code nextLevel}; 0 when the skill doesn't
     * use experience, otherwise at least 1.
     */
    public int xpForLevel(int nextLevel) {
        if (!usesExperience()) return 0;
        // Growth below 1 is treated as 1, so requirements never shrink with level. The exponent is
        // clamped at 0, so levels 1 and 2 both cost xpBase. Example: xpBase 10, growth 1.35,
        // nextLevel 4 gives 10 * 1.35^2 = 18.225, which rounds to 18.
        return Math.max(1, (int) Math.round(xpBase * Math.pow(Math.max(1.0, xpGrowth), Math.max(0, nextLevel - 2))));
    }

    /** Perks that unlock exactly at {@code level}. */
    public List<Perk> perksAt(int level) {
        // Kept in declaration order. Returns an empty list when no perk sits at this level.
        return perks.stream().filter(p -> p.level() == level).toList();
    }

    /** Every perk unlocked at {@code level} or below. */
    public List<Perk> unlockedPerks(int level) {
        return perks.stream().filter(p -> p.level() <= level).toList();
    }

    /**
     * A passive attribute bonus. The amount applied at skill level
     * {@code level} is {@code perLevel * (level - startLevel + 1)}.
     */
    public record Trait(Holder<Attribute> attribute, double perLevel, String operation, int startLevel) {

        /**
         * attribute and per_level are required. With start_level absent, the bonus begins at level
         * 1.
         */
        public static final Codec<Trait> CODEC = RecordCodecBuilder.create(i -> i.group(
                BuiltInRegistries.ATTRIBUTE.holderByNameCodec().fieldOf("attribute").forGetter(Trait::attribute),
                Codec.DOUBLE.fieldOf("per_level").forGetter(Trait::perLevel),
                Codec.STRING.optionalFieldOf("operation", "add_value").forGetter(Trait::operation),
                Codec.INT.optionalFieldOf("start_level", 1).forGetter(Trait::startLevel)
        ).apply(i, Trait::new));

        /**
         * Unrecognised operation names resolve to ADD_VALUE rather than failing.
         */
        public AttributeModifier.Operation resolvedOperation() {
            return operationOf(operation);
        }

        /** The bonus this trait contributes at {@code level}, or empty if not yet active. */
        public Optional<Double> amountFor(int level) {
            if (level < startLevel) return Optional.empty();
            // Counts the start level itself as one step. Example: perLevel 0.5, startLevel 3,
            // level 5 gives 0.5 * 3 = 1.5.
            return Optional.of(perLevel * (level - startLevel + 1));
        }
    }

    /**
     * A levelled reward unlocked when the skill reaches {@code level}. It can
     * carry a description, an attribute bonus, or both.
     */
    public record Perk(int level, String name, List<String> description, Optional<Holder<Attribute>> attribute,
                       double amount, String operation) {

        /**
         * attribute is optional, so a perk can be description-only. amount defaults to 0.
         */
        public static final Codec<Perk> CODEC = RecordCodecBuilder.create(i -> i.group(
                Codec.INT.fieldOf("level").forGetter(Perk::level),
                Codec.STRING.fieldOf("name").forGetter(Perk::name),
                Codec.STRING.listOf().optionalFieldOf("description", List.of()).forGetter(Perk::description),
                BuiltInRegistries.ATTRIBUTE.holderByNameCodec().optionalFieldOf("attribute").forGetter(Perk::attribute),
                Codec.DOUBLE.optionalFieldOf("amount", 0.0).forGetter(Perk::amount),
                Codec.STRING.optionalFieldOf("operation", "add_value").forGetter(Perk::operation)
        ).apply(i, Perk::new));

        public AttributeModifier.Operation resolvedOperation() {
            return operationOf(operation);
        }
    }

    /**
     * A passive potion effect active from skill level {@code level}. With
     * {@code levelsPerAmplifier > 0}, the amplifier rises by one every that many
     * levels, capped at {@code maxAmplifier}.
     */
    public record SkillEffect(Holder<MobEffect> effect, int level, int amplifier, int levelsPerAmplifier,
                              int maxAmplifier, boolean particles, boolean icon) {

        public static final Codec<SkillEffect> CODEC = RecordCodecBuilder.create(i -> i.group(
                BuiltInRegistries.MOB_EFFECT.holderByNameCodec().fieldOf("effect").forGetter(SkillEffect::effect),
                Codec.INT.optionalFieldOf("level", 1).forGetter(SkillEffect::level),
                Codec.INT.optionalFieldOf("amplifier", 0).forGetter(SkillEffect::amplifier),
                Codec.INT.optionalFieldOf("levels_per_amplifier", 0).forGetter(SkillEffect::levelsPerAmplifier),
                Codec.INT.optionalFieldOf("max_amplifier", 9).forGetter(SkillEffect::maxAmplifier),
                Codec.BOOL.optionalFieldOf("particles", false).forGetter(SkillEffect::particles),
                Codec.BOOL.optionalFieldOf("icon", true).forGetter(SkillEffect::icon)
        ).apply(i, SkillEffect::new));

        /**
         * Inclusive: the effect is already active at exactly the required level.
         */
        public boolean activeAt(int skillLevel) {
            return skillLevel >= level;
        }

        public int amplifierFor(int skillLevel) {
            int amp = amplifier;
            if (levelsPerAmplifier > 0) {
                // Integer division, so partial steps add nothing. Example: amplifier 0, level 5,
                // levelsPerAmplifier 4, skillLevel 13 gives 8 / 4 = 2. A skillLevel below level
                // gives a truncated or negative step.
                amp += (skillLevel - level) / levelsPerAmplifier;
            }
            // Clamps to 0..maxAmplifier. A negative maxAmplifier or a negative sum still yields 0.
            return Math.max(0, Math.min(amp, maxAmplifier));
        }
    }

    static AttributeModifier.Operation operationOf(String name) {
        // Matched case-insensitively under Locale.ROOT, so the result doesn't depend on the
        // default locale. Both the add_ and the multiply_ spellings are accepted. Any other name
        // yields ADD_VALUE.
        return switch (name.toLowerCase(Locale.ROOT)) {
            case "add_multiplied_base", "multiply_base" -> AttributeModifier.Operation.ADD_MULTIPLIED_BASE;
            case "add_multiplied_total", "multiply_total" -> AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL;
            default -> AttributeModifier.Operation.ADD_VALUE;
        };
    }
}
