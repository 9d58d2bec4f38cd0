// Stand-in for NeoForge's block tags provider: collects tag entries and writes data/<ns>/tags/block/<path>.json.
package net.neoforged.neoforge.common.data;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;

public abstract class BlockTagsProvider implements DataProvider {
    private final PackOutput.PathProvider paths;
    private final CompletableFuture<HolderLookup.Provider> registries;
    protected final String modId;
    protected final ExistingFileHelper existingFileHelper;
    private final Map<ResourceLocation, Set<String>> tags = new LinkedHashMap<>();

    protected BlockTagsProvider(PackOutput output, CompletableFuture<HolderLookup.Provider> registries, String modId,
            ExistingFileHelper existingFileHelper) {
        this.paths = output.createPathProvider(PackOutput.Target.DATA_PACK, "tags/block");
        this.registries = registries;
        this.modId = modId;
        this.existingFileHelper = existingFileHelper;
    }

    protected abstract void addTags(HolderLookup.Provider provider);

    protected TagAppender tag(TagKey<Block> tag) {
        return new TagAppender(tags.computeIfAbsent(tag.location(), id -> new LinkedHashSet<>()));
    }

    @Override
    public CompletableFuture<?> run(CachedOutput cache) {
        return registries.thenCompose(lookup -> {
            tags.clear();
            addTags(lookup);
            List<CompletableFuture<?>> writes = new ArrayList<>();
            tags.forEach((id, values) -> {
                JsonArray array = new JsonArray();
                values.forEach(array::add);
                JsonObject json = new JsonObject();
                json.add("values", array);
                writes.add(DataProvider.saveStable(cache, json, paths.json(id)));
            });
            return CompletableFuture.allOf(writes.toArray(CompletableFuture[]::new));
        });
    }

    @Override
    public String getName() {
        return "Tags for minecraft:block mod id " + modId;
    }

    /** Adds entries (block ids) to one tag. */
    public static class TagAppender {
        private final Set<String> values;

        TagAppender(Set<String> values) {
            this.values = values;
        }

        /**
         * Unlike NeoForge's TagAppender, this stub can only add blocks by id. It has no addTag,
         * addOptional or replace, so a written tag never nests tags or sets "replace".
         */
        public TagAppender add(Block... blocks) {
            for (Block block : blocks) {
                values.add(BuiltInRegistries.BLOCK.getKey(block).toString());
            }
            return this;
        }
    }
}
