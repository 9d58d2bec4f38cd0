package dalvevio.ultimatemodadditions.shop;

import com.mojang.serialization.DynamicOps;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import dalvevio.ultimatemodadditions.UMA;
import dalvevio.ultimatemodadditions.data.ShopCategory;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.RegistryOps;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Server-side edits to the shop's zone list that survive restarts, stored with
 * the overworld's saved data. Custom zones are kept as whole {@link ShopCategory}
 * values keyed by id.
 *
 * This also tracks what is hidden rather than deleted: removing a zone that
 * comes from a pack adds it to the hidden set.
 *
 * Reads are tolerant: an entry whose id does not parse is skipped, and one whose
 * data does not decode is logged and skipped.
 */
public final class ShopEdits extends SavedData {

    private static final String NAME = "ultimatemodadditions_shop_edits";
    private static final String CUSTOM = "custom";
    private static final String HIDDEN = "hidden";

    /**
     * Insertion order is kept, so save writes zones in the order they were first added and load
     * restores that order. Replacing an existing key keeps its place.
     */
    private final Map<ResourceLocation, ShopCategory> custom = new LinkedHashMap<>();
    /**
     * Has no order, so the saved hidden list may come out in a different order on each save.
     */
    private final Set<ResourceLocation> hidden = new HashSet<>();

    /** The edits for this server's world, created empty if none are saved yet. */
    public static ShopEdits get(MinecraftServer server) {
        return server.overworld().getDataStorage()
                .computeIfAbsent(new Factory<>(ShopEdits::new, ShopEdits::load, null), NAME);
    }

    private static ShopEdits load(CompoundTag tag, HolderLookup.Provider registries) {
        ShopEdits edits = new ShopEdits();
        // The registry-aware ops let codec fields that refer to registry entries decode against
        // this world's registries.
        RegistryOps<Tag> ops = RegistryOps.create(NbtOps.INSTANCE, registries);

        ListTag customTag = tag.getList(CUSTOM, Tag.TAG_COMPOUND);
        for (int i = 0; i < customTag.size(); i++) {
            CompoundTag entry = customTag.getCompound(i);
            ResourceLocation key = ResourceLocation.tryParse(entry.getString("id"));
            // An entry whose id does not parse is dropped without a log line.
            if (key == null) continue;
            // resultOrPartial keeps a partial result. A zone that only partly decodes is logged
            // and still loaded with whatever did parse.
            Optional<ShopCategory> category = ShopCategory.CODEC.parse(ops, entry.get("data"))
                    .resultOrPartial(error -> UMA.LOGGER.error("Skipping saved shop zone {}: {}", key, error));
            category.ifPresent(c -> edits.custom.put(key, c));
        }

        ListTag hiddenTag = tag.getList(HIDDEN, Tag.TAG_STRING);
        for (int i = 0; i < hiddenTag.size(); i++) {
            ResourceLocation key = ResourceLocation.tryParse(hiddenTag.getString(i));
            if (key != null) edits.hidden.add(key);
        }
        return edits;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        RegistryOps<Tag> ops = RegistryOps.create(NbtOps.INSTANCE, registries);

        ListTag customTag = new ListTag();
        custom.forEach((key, category) -> ShopCategory.CODEC.encodeStart(ops, category)
                .resultOrPartial(error -> UMA.LOGGER.error("Could not save shop zone {}: {}", key, error))
                .ifPresent(encoded -> {
                    CompoundTag entry = new CompoundTag();
                    entry.putString("id", key.toString());
                    entry.put("data", encoded);
                    customTag.add(entry);
                }));
        tag.put(CUSTOM, customTag);

        ListTag hiddenTag = new ListTag();
        hidden.forEach(key -> hiddenTag.add(StringTag.valueOf(key.toString())));
        tag.put(HIDDEN, hiddenTag);
        return tag;
    }

    /** The custom zones. Edits add to or replace this. */
    public Map<ResourceLocation, ShopCategory> custom() {
        return custom;
    }

    /** The pack zones that have been removed and are hidden from players. */
    public Set<ResourceLocation> hidden() {
        return hidden;
    }

    /** Adds or replaces a custom zone. Clearing it back from the hidden list lets
     *  a removed pack zone reappear under the same key. */
    public void put(ResourceLocation id, ShopCategory category) {
        custom.put(id, category);
        hidden.remove(id);
        setDirty();
    }

    /** Drops every edit, custom and hidden. */
    public void clear() {
        custom.clear();
        hidden.clear();
        setDirty();
    }

    /**
     * Removes a zone. A custom zone is dropped; a zone from a pack is also
     * hidden so it is left out of the shop.
     */
    public void remove(ResourceLocation id, boolean fromPack) {
        custom.remove(id);
        // The custom entry is dropped either way. The id is marked dirty even if nothing was
        // present to remove.
        if (fromPack) hidden.add(id);
        setDirty();
    }
}
