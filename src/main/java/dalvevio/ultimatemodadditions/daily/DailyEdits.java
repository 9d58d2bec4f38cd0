package dalvevio.ultimatemodadditions.daily;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import dalvevio.ultimatemodadditions.UMA;
import dalvevio.ultimatemodadditions.data.DailyReward;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.RegistryOps;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * In-game edits to the daily rewards, kept in the overworld save so they survive
 * restarts. Each edited period holds its own full entry list; clearing the edits
 * brings back the regular rewards.
 */
public final class DailyEdits extends SavedData {
    /**
     * The save file name. Changing it leaves existing edits unread.
     */
    private static final String NAME = "ultimatemodadditions_daily_edits";
    private static final String PERIODS = "periods";

    /**
     * A missing key means the period uses its regular rewards. A present key, even with an empty
     * list, replaces them. The EnumMap saves periods in enum order.
     */
    private final Map<DailyReward.Period, List<DailyReward.Entry>> custom = new EnumMap<>(DailyReward.Period.class);

    public static DailyEdits get(MinecraftServer server) {
        // A fresh empty instance is created when no save exists yet.
        return server.overworld().getDataStorage().computeIfAbsent(
                new SavedData.Factory<>(DailyEdits::new, DailyEdits::load, null), NAME);
    }

    private static DailyEdits load(CompoundTag tag, HolderLookup.Provider registries) {
        DailyEdits edits = new DailyEdits();
        // Entries are decoded with registry-aware ops; the period itself uses plain NbtOps.
        RegistryOps<Tag> ops = RegistryOps.create(NbtOps.INSTANCE, registries);
        ListTag periods = tag.getList(PERIODS, Tag.TAG_COMPOUND);
        for (int i = 0; i < periods.size(); i++) {
            CompoundTag periodTag = periods.getCompound(i);
            DailyReward.Period period = DailyReward.Period.CODEC
                    .parse(NbtOps.INSTANCE, periodTag.get("period")).result().orElse(null);
            // A period that fails to decode is skipped along with all its entries.
            if (period == null) continue;
            List<DailyReward.Entry> entries = new ArrayList<>();
            ListTag list = periodTag.getList("entries", Tag.TAG_COMPOUND);
            for (int j = 0; j < list.size(); j++) {
                // A failed entry is logged and skipped, while a partial result is still kept.
                DailyReward.Entry.CODEC.parse(ops, list.get(j))
                        .resultOrPartial(e -> UMA.LOGGER.error("Skipping saved daily reward: {}", e))
                        .ifPresent(entries::add);
            }
            edits.custom.put(period, entries);
        }
        return edits;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        RegistryOps<Tag> ops = RegistryOps.create(NbtOps.INSTANCE, registries);
        ListTag periods = new ListTag();
        for (Map.Entry<DailyReward.Period, List<DailyReward.Entry>> entry : custom.entrySet()) {
            CompoundTag periodTag = new CompoundTag();
            // If the period fails to encode, the tag has no "period" and load skips it.
            DailyReward.Period.CODEC.encodeStart(NbtOps.INSTANCE, entry.getKey())
                    .result().ifPresent(t -> periodTag.put("period", t));
            ListTag list = new ListTag();
            for (DailyReward.Entry reward : entry.getValue()) {
                // An entry that fails to encode is dropped without logging.
                DailyReward.Entry.CODEC.encodeStart(ops, reward).result().ifPresent(list::add);
            }
            periodTag.put("entries", list);
            periods.add(periodTag);
        }
        tag.put(PERIODS, periods);
        return tag;
    }

    /** The edited entries for a period, or {@code null} when the period has no edits. */
    public List<DailyReward.Entry> custom(DailyReward.Period period) {
        // Callers must tell null (no edits) apart from an empty list (all entries removed).
        return custom.get(period);
    }

    /**
     * The list to mutate for a period. On the FIRST edit the current rewards are
     * copied in, so editing starts from what the player was already seeing rather
     * than from emptiness.
     */
    public List<DailyReward.Entry> editable(DailyReward.Period period, List<DailyReward.Entry> current) {
        // The rewards are copied in, so later edits never touch the caller's list. The data is
        // marked dirty on every call because callers mutate the returned list afterwards.
        List<DailyReward.Entry> list = custom.computeIfAbsent(period, p -> new ArrayList<>(current));
        setDirty();
        return list;
    }

    public void clear() {
        // Empties every period, so all of them return to the regular rewards.
        custom.clear();
        setDirty();
    }
}
