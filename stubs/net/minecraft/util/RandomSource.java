// Stand-in for the game's RandomSource: random numbers, backed by java.util.Random.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    static RandomSource create() {
        return new Impl(new Random());
    }

    /** 0 (inclusive) to bound (exclusive); bound must be positive. */
    int nextInt(int bound);

    float nextFloat();

    double nextDouble();

    final class Impl implements RandomSource {
        private final Random random;

        private Impl(Random random) {
            this.random = random;
        }

        @Override
        public int nextInt(int bound) {
            return random.nextInt(bound);
        }

        @Override
        public float nextFloat() {
            return random.nextFloat();
        }

        @Override
        public double nextDouble() {
            return random.nextDouble();
        }
    }
}
