// Stand-in for the game's block loot sub-provider: builds one loot table per block, in the game's loot-table JSON shape.
package net.minecraft.data.loot;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;

public abstract class BlockLootSubProvider implements LootTableSubProvider {
    protected final Set<Item> explosionResistant;
    protected final FeatureFlagSet enabledFeatures;
    protected final HolderLookup.Provider registries;
    private final Map<Block, JsonObject> tables = new LinkedHashMap<>();

    protected BlockLootSubProvider(Set<Item> explosionResistant, FeatureFlagSet enabledFeatures,
            HolderLookup.Provider registries) {
        this.explosionResistant = explosionResistant;
        this.enabledFeatures = enabledFeatures;
        this.registries = registries;
    }

    /** Adds the tables through dropSelf/add. */
    protected abstract void generate();

    /** The blocks that must each get a table. */
    protected Iterable<Block> getKnownBlocks() {
        // By default these are only the blocks that were given tables, so the missing-table check
        // cannot fail unless this is overridden; NeoForge's default is every registered block.
        return tables.keySet();
    }

    protected void dropSelf(Block block) {
        add(block, createSingleItemTable(block));
    }

    protected void add(Block block, JsonObject table) {
        tables.put(block, table);
    }

    /** One pool, one roll, the item as its entry; it survives an explosion unless the item is explosion resistant. */
    protected JsonObject createSingleItemTable(ItemLike drop) {
        Item item = drop.asItem();
        JsonObject entry = new JsonObject();
        entry.addProperty("type", "minecraft:item");
        entry.addProperty("name", BuiltInRegistries.ITEM.getKey(item).toString());
        JsonArray entries = new JsonArray();
        entries.add(entry);

        JsonObject pool = new JsonObject();
        pool.addProperty("rolls", 1.0);
        pool.addProperty("bonus_rolls", 0.0);
        pool.add("entries", entries);
        if (!explosionResistant.contains(item)) {
            JsonObject condition = new JsonObject();
            condition.addProperty("condition", "minecraft:survives_explosion");
            JsonArray conditions = new JsonArray();
            conditions.add(condition);
            pool.add("conditions", conditions);
        }
        JsonArray pools = new JsonArray();
        pools.add(pool);

        JsonObject table = new JsonObject();
        table.addProperty("type", "minecraft:block");
        table.add("pools", pools);
        return table;
    }

    /** Hands out one table per known block that has a loot table; a known block without one fails the run. */
    @Override
    public void generate(BiConsumer<ResourceLocation, JsonElement> output) {
        tables.clear();
        generate();
        Map<Block, JsonObject> left = new LinkedHashMap<>(tables);
        for (Block block : getKnownBlocks()) {
            ResourceLocation id = block.getLootTableId();
            // A null id means the block has no table; the game also skips blocks whose feature
            // flags are off and writes a table shared by several blocks only once.
            if (id == null) {
                continue;
            }
            JsonObject table = left.remove(block);
            if (table == null) {
                throw new IllegalStateException("Missing loottable '" + id + "' for '" + BuiltInRegistries.BLOCK.getKey(block) + "'");
            }
            JsonObject written = table.deepCopy();
            written.addProperty("random_sequence", id.toString());
            output.accept(id, written);
        }
        if (!left.isEmpty()) {
            throw new IllegalStateException("Created block loot tables for non-blocks: " + left.keySet());
        }
    }
}
