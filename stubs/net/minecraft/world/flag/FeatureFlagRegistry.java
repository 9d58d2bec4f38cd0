// Stand-in for the game's FeatureFlagRegistry: every known feature flag.
package net.minecraft.world.flag;

public final class FeatureFlagRegistry {
    private final FeatureFlagSet all;

    FeatureFlagRegistry(FeatureFlagSet all) {
        this.all = all;
    }

    public FeatureFlagSet allFlags() {
        return all;
    }
}
