// Stand-in for the game's DimensionDataStorage: a level's saved data by name, kept in memory (saveable to NBT).
package net.minecraft.world.level.storage;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    private final Map<String, SavedData> cache = new LinkedHashMap<>();
    /** Saved tags not yet read back by a factory (from {@link #loadAll}). */
    private final Map<String, CompoundTag> pending = new HashMap<>();
    private final HolderLookup.Provider registries;

    public DimensionDataStorage(HolderLookup.Provider registries) {
        this.registries = registries;
    }

    /** The data saved under name; created by the factory (from a saved tag if there is one) on first use. */
    @SuppressWarnings("unchecked")
    public <T extends SavedData> T computeIfAbsent(SavedData.Factory<T> factory, String name) {
        T data = get(factory, name);
        if (data == null) {
            data = factory.constructor().get();
            set(name, data);
        }
        return data;
    }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T get(SavedData.Factory<T> factory, String name) {
        SavedData cached = cache.get(name);
        if (cached != null) return (T) cached;
        CompoundTag saved = pending.remove(name);
        if (saved == null) return null;
        T data = factory.deserializer().apply(saved.getCompound("data"), registries);
        cache.put(name, data);
        return data;
    }

    public void set(String name, SavedData data) {
        cache.put(name, data);
    }
}
