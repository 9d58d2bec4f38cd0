/*
 * Keeps a leaderboard per job id, mapping each player UUID to a snapshot of name, level, XP and
 * total earnings, and saves it as overworld saved data. get loads or creates the single stored
 * instance. load and save convert between the nested map and one flat NBT list. update and remove
 * change entries and mark the data dirty so it gets written. top returns a ranked slice of one
 * job's entries.
 */
package dalvevio.ultimatemodadditions.jobs;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Per-job leaderboard stored in the overworld's saved data.
 *
 * <p>Each entry keeps the player's name alongside the UUID.</p>
 */
public final class JobsBoard extends SavedData {

    /**
     * A copy of a player's JobProgress at its last update, not a live view.
     */
    public record Entry(UUID player, String name, int level, double xp, double earned) {
    }

    /**
     * Saved-data file name; get and the data storage find the board under it.
     */
    private static final String NAME = "ultimatemodadditions_jobs_board";
    private static final String ENTRIES = "entries";

    /**
     * Job id maps to player UUID, which maps to an entry. A player has at most one entry per job.
     */
    private final Map<ResourceLocation, Map<UUID, Entry>> board = new HashMap<>();

    /**
     * computeIfAbsent loads the stored file if one exists and otherwise builds an empty board with
     * the no-argument constructor.
     */
    public static JobsBoard get(MinecraftServer server) {
        return server.overworld().getDataStorage().computeIfAbsent(
                new SavedData.Factory<>(JobsBoard::new, JobsBoard::load, null), NAME);
    }

    private static JobsBoard load(CompoundTag tag, HolderLookup.Provider lookups) {
        JobsBoard board = new JobsBoard();
        // getList gives an empty list when the key is missing or holds another type, so an absent
        // file section loads as an empty board.
        ListTag entries = tag.getList(ENTRIES, Tag.TAG_COMPOUND);
        for (int i = 0; i < entries.size(); i++) {
            CompoundTag entry = entries.getCompound(i);
            ResourceLocation job = ResourceLocation.tryParse(entry.getString("job"));
            // Entries whose job string is not a valid resource id are dropped on load.
            if (job == null) continue;
            UUID player = NbtUtils.loadUUID(entry.get("player"));
            // If the same job and player appear twice, the later entry replaces the earlier one.
            board.board.computeIfAbsent(job, ignored -> new HashMap<>()).put(player, new Entry(
                    player,
                    entry.getString("name"),
                    entry.getInt("level"),
                    entry.getDouble("xp"),
                    entry.getDouble("earned")));
        }
        return board;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider lookups) {
        ListTag entries = new ListTag();
        // Flattens the nested map: each entry repeats its job id so load can rebuild the grouping.
        // HashMap order, so list order is not fixed.
        board.forEach((job, players) -> players.values().forEach(value -> {
            CompoundTag entry = new CompoundTag();
            entry.putString("job", job.toString());
            entry.put("player", NbtUtils.createUUID(value.player()));
            entry.putString("name", value.name());
            entry.putInt("level", value.level());
            entry.putDouble("xp", value.xp());
            entry.putDouble("earned", value.earned());
            entries.add(entry);
        }));
        tag.put(ENTRIES, entries);
        return tag;
    }

    public void update(ResourceLocation job, UUID player, String name, JobProgress progress) {
        // Replaces any previous entry, so the stored name is whatever was passed on the latest
        // update.
        board.computeIfAbsent(job, ignored -> new HashMap<>())
                .put(player, new Entry(player, name, progress.level(), progress.xp(), progress.earned()));
        setDirty();
    }

    public void remove(ResourceLocation job, UUID player) {
        Map<UUID, Entry> entries = board.get(job);
        // Marks the board dirty only when an entry was actually removed.
        if (entries != null && entries.remove(player) != null) setDirty();
    }

    public List<Entry> top(ResourceLocation job, int max) {
        List<Entry> entries = new ArrayList<>(board.getOrDefault(job, Map.of()).values());
        // Sorted by level, then XP, then reversed, so the highest level comes first and ties go to
        // higher XP. Example: (5, 10 XP) ranks above (5, 3 XP), which ranks above (4, 900 XP).
        // Earnings play no part.
        entries.sort(Comparator.comparingInt(Entry::level)
                .thenComparingDouble(Entry::xp)
                .reversed());
        // A max above the entry count returns the whole sorted list.
        return entries.subList(0, Math.min(max, entries.size()));
    }
}
