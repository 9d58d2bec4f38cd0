// Stand-in for the game's loot tables: rolls data/<ns>/loot_table/<path>.json from the class path, then the global loot modifiers.
package net.minecraft.world.level.storage.loot;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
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

    private static void rollPool(JsonObject pool, LootContext context, ObjectArrayList<ItemStack> loot) {
        if (!conditionsPass(pool, context)) return;
        int rolls = number(pool.get("rolls"), context.getRandom());
        JsonArray entries = pool.has("entries") ? pool.getAsJsonArray("entries") : new JsonArray();
        for (int roll = 0; roll < rolls; roll++) {
            int total = 0;
            JsonObject[] usable = new JsonObject[entries.size()];
            for (int i = 0; i < entries.size(); i++) {
                JsonObject entry = entries.get(i).getAsJsonObject();
                if (conditionsPass(entry, context)) {
                    usable[i] = entry;
                    total += weight(entry);
                }
            }
            if (total <= 0) continue;
            int pick = context.getRandom().nextInt(total);
            for (JsonObject entry : usable) {
                if (entry == null) continue;
                pick -= weight(entry);
                if (pick < 0) {
                    addEntry(entry, context, loot);
                    break;
                }
            }
        }
    }

    private static int weight(JsonObject entry) {
        return entry.has("weight") ? entry.get("weight").getAsInt() : 1;
    }

    private static void addEntry(JsonObject entry, LootContext context, ObjectArrayList<ItemStack> loot) {
        String type = entry.has("type") ? ResourceLocation.parse(entry.get("type").getAsString()).toString() : "";
        if (!type.equals("minecraft:item")) return; // minecraft:empty and the rest give nothing
        Item item = BuiltInRegistries.ITEM.get(ResourceLocation.parse(entry.get("name").getAsString()));
        int count = 1;
        if (entry.has("functions")) {
            for (JsonElement function : entry.getAsJsonArray("functions")) {
                JsonObject f = function.getAsJsonObject();
                if (!conditionsPass(f, context)) continue;
                if (ResourceLocation.parse(f.get("function").getAsString()).toString().equals("minecraft:set_count")) {
                    int value = number(f.get("count"), context.getRandom());
                    boolean add = f.has("add") && f.get("add").getAsBoolean();
                    count = add ? count + value : value;
                }
            }
        }
        if (count > 0) loot.add(new ItemStack(item, count));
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

    /** A number provider: a number, {min, max} (uniform), {type: constant, value} or {type: binomial, n, p}. */
    private static int number(JsonElement json, RandomSource random) {
        if (json == null) return 1;
        if (json.isJsonPrimitive()) return (int) Math.floor(json.getAsFloat());
        JsonObject object = json.getAsJsonObject();
        String type = object.has("type") ? ResourceLocation.parse(object.get("type").getAsString()).getPath() : "uniform";
        return switch (type) {
            case "constant" -> (int) Math.floor(object.get("value").getAsFloat());
            case "binomial" -> {
                int n = number(object.get("n"), random);
                float p = object.get("p").getAsFloat();
                int hits = 0;
                for (int i = 0; i < n; i++) if (random.nextFloat() < p) hits++;
                yield hits;
            }
            default -> {
                int min = number(object.get("min"), random);
                int max = number(object.get("max"), random);
                yield max <= min ? min : min + random.nextInt(max - min + 1);
            }
        };
    }
}
