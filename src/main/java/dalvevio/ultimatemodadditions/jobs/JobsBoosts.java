/*
 * Stores payment multipliers keyed by job name or by ALL, each with an expiry time, as overworld
 * saved data. set and clear edit the map and mark it dirty. active drops expired boosts before
 * returning the rest. multiplier combines the global and job-specific boosts still active, so both
 * apply together.
 */
package dalvevio.ultimatemodadditions.jobs;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;

/** Persisted job payment multipliers, either for all jobs or for a single job. */
public final class JobsBoosts extends SavedData {

    /**
     * until is compared with System.currentTimeMillis, so it is a wall-clock time in milliseconds.
     */
    public record Boost(double multiplier, long until) {
        public boolean active(long now) {
            // Zero means the boost never expires. Otherwise it lasts while until is in the future;
            // until = now + 60000 stays active for one minute.
            return until == 0 || until > now;
        }
    }

    /**
     * Key for a boost that applies to every job on top of any job-specific one.
     */
    public static final String ALL = "all";

    private static final String NAME = "ultimatemodadditions_jobs_boosts";
    private static final String ENTRIES = "entries";

    /**
     * Insertion order is kept, so save writes boosts in the order their keys were first set.
     * Setting an existing key again keeps its place.
     */
    private final Map<String, Boost> boosts = new LinkedHashMap<>();

    public static JobsBoosts get(MinecraftServer server) {
        return server.overworld().getDataStorage().computeIfAbsent(
                new SavedData.Factory<>(JobsBoosts::new, JobsBoosts::load, null), NAME);
    }

    private static JobsBoosts load(CompoundTag tag, HolderLookup.Provider lookups) {
        JobsBoosts boosts = new JobsBoosts();
        ListTag entries = tag.getList(ENTRIES, Tag.TAG_COMPOUND);
        for (int i = 0; i < entries.size(); i++) {
            CompoundTag entry = entries.getCompound(i);
            // A missing until reads as 0, which makes that boost permanent.
            boosts.boosts.put(entry.getString("key"), new Boost(entry.getDouble("multiplier"), entry.getLong("until")));
        }
        return boosts;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider lookups) {
        ListTag entries = new ListTag();
        boosts.forEach((key, boost) -> {
            CompoundTag entry = new CompoundTag();
            entry.putString("key", key);
            entry.putDouble("multiplier", boost.multiplier());
            entry.putLong("until", boost.until());
            entries.add(entry);
        });
        tag.put(ENTRIES, entries);
        return tag;
    }

    public void set(String key, double multiplier, long until) {
        // Replaces any earlier boost under the same key instead of stacking with it.
        boosts.put(key, new Boost(multiplier, until));
        setDirty();
    }

    /**
     * Returns whether a boost existed, and marks the data dirty only in that case.
     */
    public boolean clear(String key) {
        boolean removed = boosts.remove(key) != null;
        if (removed) setDirty();
        return removed;
    }

    public Map<String, Boost> active() {
        long now = System.currentTimeMillis();
        // Expired boosts are removed for good here, not just hidden, and the data is marked dirty
        // so their removal is saved.
        if (boosts.values().removeIf(boost -> !boost.active(now))) setDirty();
        // Returns the internal map itself rather than a copy.
        return boosts;
    }

    /**
     * Starts at 1.0, so a job with no active boosts pays normally.
     */
    public double multiplier(String job) {
        Map<String, Boost> active = active();
        double result = 1.0;

        Boost all = active.get(ALL);
        if (all != null) result *= all.multiplier();

        Boost jobBoost = active.get(job);
        if (jobBoost != null) result *= jobBoost.multiplier();
        // The two boosts multiply: a global 2.0 and a job boost of 1.5 give 3.0.
        return result;
    }
}
