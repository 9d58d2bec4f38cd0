package dalvevio.ultimatemodadditions.data;

/** How a kill's difficulty scales its coin drops. */
public record DifficultyProfile(double coinMultiplier) {
    /** The neutral profile: drops stay as rolled. */
    public static final DifficultyProfile NEUTRAL = new DifficultyProfile(1.0);
}
