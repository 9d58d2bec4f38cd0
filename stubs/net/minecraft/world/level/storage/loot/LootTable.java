// Stand-in for the game's loot tables: rolls data/<ns>/loot_table/<path>.json from the class path, then the global loot modifiers.
package net.minecraft.world.level.storage.loot;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.neoforged.neoforge.common.loot.LootModifierManager;

public final class LootTable {
    private static final Map<ResourceLocation, Optional<JsonObject>> TABLES = new HashMap<>();

    private LootTable() {}

    /** Stand-in only: forgets the tables read so far (on /reload). */
    public static synchronized void clearCache() {
        TABLES.clear();
    }

    /**
     * Stand-in only: rolls the context's table (getQueriedLootTableId; nothing if it has no file)
     * and applies the global loot modifiers, as the game does for every generated loot.
     */
    public static ObjectArrayList<ItemStack> roll(LootContext context) {
        ObjectArrayList<ItemStack> loot = new ObjectArrayList<>();
        JsonObject table = load(context.getQueriedLootTableId());
        if (table != null && table.has("pools")) {
            for (JsonElement pool : table.getAsJsonArray("pools")) rollPool(pool.getAsJsonObject(), context, loot);
        }
        return LootModifierManager.apply(loot, context);
    }

    private static synchronized JsonObject load(ResourceLocation id) {
        return TABLES.computeIfAbsent(id, key -> {
            String path = "data/" + key.getNamespace() + "/loot_table/" + key.getPath() + ".json";
            try (InputStream in = LootTable.class.getClassLoader().getResourceAsStream(path)) {
                if (in == null) return Optional.empty();
                return Optional.of(JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject());
            } catch (Exception e) {
                throw new IllegalStateException("Couldn't read loot table " + key, e);
            }
        }).orElse(null);
    }

    /** Each roll takes one of the entries whose conditions pass, evenly: the tables read here use no weights, functions or number providers. */
    private static void rollPool(JsonObject pool, LootContext context, ObjectArrayList<ItemStack> loot) {
        if (!conditionsPass(pool, context)) return;
        int rolls = (int) Math.floor(pool.get("rolls").getAsFloat());
        for (int roll = 0; roll < rolls; roll++) {
            List<JsonObject> usable = new ArrayList<>();
            for (JsonElement entry : pool.getAsJsonArray("entries")) {
                if (conditionsPass(entry.getAsJsonObject(), context)) usable.add(entry.getAsJsonObject());
            }
            if (!usable.isEmpty()) addEntry(usable.get(context.getRandom().nextInt(usable.size())), loot);
        }
    }

    private static void addEntry(JsonObject entry, ObjectArrayList<ItemStack> loot) {
        String type = entry.has("type") ? ResourceLocation.parse(entry.get("type").getAsString()).toString() : "";
        if (!type.equals("minecraft:item")) return; // minecraft:empty and the rest give nothing
        loot.add(new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse(entry.get("name").getAsString()))));
    }

    private static boolean conditionsPass(JsonObject holder, LootContext context) {
        if (!holder.has("conditions")) return true;
        for (JsonElement json : holder.getAsJsonArray("conditions")) {
            LootItemCondition condition = LootItemCondition.DIRECT_CODEC.parse(com.mojang.serialization.JsonOps.INSTANCE, json)
                    .result().orElseThrow(() -> new IllegalStateException("Unreadable loot condition " + json));
            if (!condition.test(context)) return false;
        }
        return true;
    }
}
