/*
 * Holds one player's last claimed day, week and month ids and the current daily streak, read and
 * written through CODEC.
 */
package dalvevio.ultimatemodadditions.daily;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

/** Claim tracking stored per player. The period ids are anchored at the reset hour. */
public record DailyState(long lastDay, int streak, long lastWeek, long lastMonth) {

    /**
     * Every field is optional; missing ones read as -1 or 0, the same values fresh() uses, so
     * partial or empty data loads as a never-claimed state.
     */
    public static final Codec<DailyState> CODEC = RecordCodecBuilder.create(instance -> instance.group(
        Codec.LONG.optionalFieldOf("last_day", -1L).forGetter(DailyState::lastDay),
        Codec.INT.optionalFieldOf("streak", 0).forGetter(DailyState::streak),
        Codec.LONG.optionalFieldOf("last_week", -1L).forGetter(DailyState::lastWeek),
        Codec.LONG.optionalFieldOf("last_month", -1L).forGetter(DailyState::lastMonth)
    ).apply(instance, DailyState::new));

    public static DailyState fresh() {
        return new DailyState(-1, 0, -1, -1);
    }
}
