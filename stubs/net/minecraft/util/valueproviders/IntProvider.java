// Stand-in for the game's IntProvider: a rule that picks an int (constant, uniform, ...) from a random source.
package net.minecraft.util.valueproviders;

import net.minecraft.util.RandomSource;

public abstract class IntProvider {
    public abstract int sample(RandomSource random);
}
