/*
 * Describes the reward list for one period as loaded from data, where each entry bundles the
 * money, items and commands that are granted together.
 */
package dalvevio.ultimatemodadditions.data;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.Locale;

import net.minecraft.util.StringRepresentable;

/**
 * Rewards of one period (daily, weekly or monthly). Each entry can give
 * money, items and commands.
 */
public record DailyReward(Period period, List<Entry> entries) {

    public enum Period implements StringRepresentable {

        DAILY, WEEKLY, MONTHLY;

        public static final Codec<Period> CODEC = StringRepresentable.fromEnum(Period::values);

        @Override
        public String getSerializedName() {
            // Lowercase names such as daily are used both in data files and in the claim message
            // translation keys.
            return name().toLowerCase(Locale.ROOT);
        }
    }

    /**
     * Money must lie between 0 and one trillion, and every field is optional, so an empty object
     * is a valid entry that gives nothing.
     */
    public record Entry(double money, List<JobDefinition.RewardItem> items, List<String> commands) {

        public static final Codec<Entry> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.doubleRange(0, 1_000_000_000_000D).optionalFieldOf("money", 0D).forGetter(Entry::money),
            JobDefinition.RewardItem.CODEC.listOf().optionalFieldOf("items", List.of()).forGetter(Entry::items),
            Codec.STRING.listOf().optionalFieldOf("commands", List.of()).forGetter(Entry::commands)
        ).apply(instance, Entry::new));
    }

    /**
     * Both fields are required, and the list is read from a field named rewards.
     */
    public static final Codec<DailyReward> CODEC = RecordCodecBuilder.create(instance -> instance.group(
        Period.CODEC.fieldOf("period").forGetter(DailyReward::period),
        Entry.CODEC.listOf().fieldOf("rewards").forGetter(DailyReward::entries)
    ).apply(instance, DailyReward::new));
}
