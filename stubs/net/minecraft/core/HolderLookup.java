// Stand-in for the game's HolderLookup: only its Provider type, which the game hands to saving, loading and data generation.
package net.minecraft.core;

public interface HolderLookup<T> {
    /** Lookups for every registry (the game passes one to saving, loading and data generation). */
    interface Provider {
    }
}
