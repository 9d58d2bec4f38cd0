// Stand-in for the game's SavedData: per-world data that writes itself to NBT.
package net.minecraft.world.level.saveddata;

import java.util.function.BiFunction;
import java.util.function.Supplier;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;

public abstract class SavedData {
    public abstract CompoundTag save(CompoundTag tag, HolderLookup.Provider registries);

    /** Asks for the data to be saved; here saved data lives in memory only. */
    public void setDirty() {
    }

    /**
     * How to make the data: fresh, or from a saved tag. The data fixer type is unused here (the
     * mod passes null).
     */
    public record Factory<T extends SavedData>(Supplier<T> constructor,
                                               BiFunction<CompoundTag, HolderLookup.Provider, T> deserializer,
                                               Object type) {
    }
}
