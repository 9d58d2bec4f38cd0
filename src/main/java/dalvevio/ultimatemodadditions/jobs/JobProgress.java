package dalvevio.ultimatemodadditions.jobs;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

/**
 * A job level with its XP, the total earnings and the earnings of the last recorded day.
 */
public record JobProgress(int level, double xp, double earned, long day, double today) {

    /**
     * Missing fields decode to the same values as start(), so partial data loads as a fresh job.
     */
    public static final Codec<JobProgress> CODEC = RecordCodecBuilder.create(instance -> instance
            .group(
                    Codec.INT.optionalFieldOf("level", 1).forGetter(JobProgress::level),
                    Codec.DOUBLE.optionalFieldOf("xp", 0.0).forGetter(JobProgress::xp),
                    Codec.DOUBLE.optionalFieldOf("earned", 0.0).forGetter(JobProgress::earned),
                    Codec.LONG.optionalFieldOf("day", 0L).forGetter(JobProgress::day),
                    Codec.DOUBLE.optionalFieldOf("today", 0.0).forGetter(JobProgress::today))
            .apply(instance, JobProgress::new));

    public static JobProgress start() {
        return new JobProgress(1, 0, 0, 0, 0);
    }

    /**
     * Earnings and the recorded day are kept unchanged.
     */
    public JobProgress with(int newLevel, double newXp) {
        return new JobProgress(newLevel, newXp, earned, day, today);
    }

    /** Earnings on the given day; zero if the stored day is a different one. */
    public double earnedOn(long currentDay) {
        return day == currentDay ? today : 0;
    }

    /**
     * A new day resets today's total. Example: earned 100, today 50 on day 3; earn(10, 4) gives
     * earned 110, today 10, day 4.
     */
    public JobProgress earn(double mangos, long currentDay) {
        return new JobProgress(level, xp, earned + mangos, currentDay, earnedOn(currentDay) + mangos);
    }
}
