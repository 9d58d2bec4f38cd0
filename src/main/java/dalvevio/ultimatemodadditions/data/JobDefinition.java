/*
 * Describes one job as loaded from data, with nested records for level titles, reward items and
 * level rewards, all decoded with defaults by CODEC. Helper methods turn a level into the title it
 * has reached, the XP it needs for the next level, and an income multiplier.
 */
package dalvevio.ultimatemodadditions.data;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;

import dalvevio.ultimatemodadditions.config.UMAConfig;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

/**
 * A job role. XP needed per level grows by the xp growth factor and is
 * scaled by the configured multiplier. Income rises by income per level.
 */
public record JobDefinition(String name, String description, Item icon, int maxLevel,
                            double xpBase, double xpGrowth, double incomePerLevel,
                            List<Title> titles, List<Reward> rewards, List<JobAction> actions) {

    /**
     * Title levels must be from 1 to 10000; titleFor chooses among them.
     */
    public record Title(int level, String name) {

        public static final Codec<Title> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.intRange(1, 10000).fieldOf("level").forGetter(Title::level),
            Codec.STRING.fieldOf("name").forGetter(Title::name)
        ).apply(instance, Title::new));
    }

    /**
     * Count must be from 1 to 4096 and defaults to 1, and the item must be a registered item id;
     * daily reward entries reuse this record.
     */
    public record RewardItem(Item item, int count) {

        public static final Codec<RewardItem> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            BuiltInRegistries.ITEM.byNameCodec().fieldOf("item").forGetter(RewardItem::item),
            Codec.intRange(1, 4096).optionalFieldOf("count", 1).forGetter(RewardItem::count)
        ).apply(instance, RewardItem::new));
    }

    /** A reward that fires when its level gets reached, or at every multiple of every when that is above 0. */
    public record Reward(int level, int every, double money, List<RewardItem> items, List<String> commands) {

        public static final Codec<Reward> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.intRange(0, 1_000_000).optionalFieldOf("level", 0).forGetter(Reward::level),
            Codec.intRange(0, 1_000_000).optionalFieldOf("every", 0).forGetter(Reward::every),
            Codec.doubleRange(0, 1_000_000_000_000D).optionalFieldOf("money", 0D).forGetter(Reward::money),
            RewardItem.CODEC.listOf().optionalFieldOf("items", List.of()).forGetter(Reward::items),
            Codec.STRING.listOf().optionalFieldOf("commands", List.of()).forGetter(Reward::commands)
        ).apply(instance, Reward::new));

        /**
         * && binds tighter than ||, so this is a level match or a multiple of every; level 5 fires
         * only at 5, every 10 fires at 10, 20 and so on, and with both at 0 it never fires.
         */
        public boolean reaches(int newLevel) {
            return level > 0 && level == newLevel || every > 0 && newLevel % every == 0;
        }
    }

    /**
     * Every field is optional: name and description default to empty, icon to a book, max level to
     * 100, XP base to 100 with growth 1.08, and income per level to 0.
     */
    public static final Codec<JobDefinition> CODEC = RecordCodecBuilder.create(instance -> instance.group(
        Codec.STRING.optionalFieldOf("name", "").forGetter(JobDefinition::name),
        Codec.STRING.optionalFieldOf("description", "").forGetter(JobDefinition::description),
        BuiltInRegistries.ITEM.byNameCodec().optionalFieldOf("icon", Items.BOOK).forGetter(JobDefinition::icon),
        Codec.intRange(1, 1_000_000).optionalFieldOf("max_level", 100).forGetter(JobDefinition::maxLevel),
        Codec.doubleRange(1, 1_000_000_000D).optionalFieldOf("xp_base", 100D).forGetter(JobDefinition::xpBase),
        Codec.doubleRange(1, 10D).optionalFieldOf("xp_growth", 1.08D).forGetter(JobDefinition::xpGrowth),
        Codec.doubleRange(0, 100D).optionalFieldOf("income_per_level", 0D).forGetter(JobDefinition::incomePerLevel),
        Title.CODEC.listOf().optionalFieldOf("titles", List.of()).forGetter(JobDefinition::titles),
        Reward.CODEC.listOf().optionalFieldOf("rewards", List.of()).forGetter(JobDefinition::rewards),
        JobAction.CODEC.listOf().optionalFieldOf("actions", List.of()).forGetter(JobDefinition::actions)
    ).apply(instance, JobDefinition::new));

    /** The highest title that the given level has reached. */
    public String titleFor(int level) {
        String best = "";
        int bestLevel = 0;

        for (Title title : titles) {
            // Using >= lets a later title with the same level win a tie; a level below every title
            // leaves the empty string.
            if (title.level() <= level && title.level() >= bestLevel) {
                best = title.name();
                bestLevel = title.level();
            }
        }

        return best;
    }

    /** XP needed to advance from level to level+1. */
    public double xpNeeded(int level) {
        // Level 1 and below use the base alone; with base 100, growth 1.08 and multiplier 1, level
        // 3 needs 100 * 1.08^2 = 116.64.
        return xpBase * UMAConfig.COMMON.jobsXpNeededMultiplier.get() * Math.pow(xpGrowth, Math.max(0, level - 1));
    }

    public double incomeFactor(int level) {
        // Adds income per level for each level past the first; with 0.05, level 11 gives 1 + 0.05
        // * 10 = 1.5, and level 1 or below gives 1.
        return 1 + incomePerLevel * Math.max(0, level - 1);
    }
}
