// Stand-in for NeoForge's global loot modifier provider: writes each modifier (its codec's JSON plus "type")
// to data/<ns>/loot_modifiers/<name>.json and lists them in data/neoforge/loot_modifiers/global_loot_modifiers.json.
package net.neoforged.neoforge.common.data;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import com.mojang.serialization.JsonOps;
import com.mojang.serialization.MapCodec;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import net.minecraft.core.HolderLookup;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.RegistryOps;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.common.loot.IGlobalLootModifier;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public abstract class GlobalLootModifierProvider implements DataProvider {
    private final PackOutput output;
    private final CompletableFuture<HolderLookup.Provider> registries;
    private final String modId;
    private final Map<String, IGlobalLootModifier> toSerialize = new LinkedHashMap<>();

    public GlobalLootModifierProvider(PackOutput output, CompletableFuture<HolderLookup.Provider> registries, String modId) {
        this.output = output;
        this.registries = registries;
        this.modId = modId;
    }

    /** Adds the modifiers through add(). */
    protected abstract void start();

    /** Adds a modifier written as data/<modid>/loot_modifiers/<name>.json. */
    public void add(String name, IGlobalLootModifier modifier) {
        // NeoForge's add also has an overload that takes load conditions. This stub has none, so
        // no conditions are written with a modifier.
        if (toSerialize.put(name, modifier) != null) {
            throw new IllegalStateException("Duplicate global loot modifier " + name);
        }
    }

    @Override
    public CompletableFuture<?> run(CachedOutput cache) {
        return registries.thenCompose(lookup -> {
            toSerialize.clear();
            start();
            RegistryOps<JsonElement> ops = RegistryOps.create(JsonOps.INSTANCE, lookup);
            PackOutput.PathProvider modifiers = output.createPathProvider(PackOutput.Target.DATA_PACK, "loot_modifiers");
            List<CompletableFuture<?>> writes = new ArrayList<>();
            JsonArray entries = new JsonArray();
            toSerialize.forEach((name, modifier) -> {
                ResourceLocation id = ResourceLocation.fromNamespaceAndPath(modId, name);
                writes.add(DataProvider.saveStable(cache, encode(ops, modifier), modifiers.json(id)));
                entries.add(id.toString());
            });
            JsonObject list = new JsonObject();
            // This is always false in this stub. NeoForge's provider has replacing(), which writes
            // true so that earlier entries are dropped.
            list.addProperty("replace", false);
            list.add("entries", entries);
            writes.add(DataProvider.saveStable(cache, list,
                    modifiers.json(ResourceLocation.fromNamespaceAndPath("neoforge", "global_loot_modifiers"))));
            return CompletableFuture.allOf(writes.toArray(CompletableFuture[]::new));
        });
    }

    /** The modifier's own codec gives its fields; "type" is the id its codec is registered under. */
    @SuppressWarnings("unchecked")
    private static JsonElement encode(RegistryOps<JsonElement> ops, IGlobalLootModifier modifier) {
        MapCodec<IGlobalLootModifier> codec = (MapCodec<IGlobalLootModifier>) modifier.codec();
        ResourceLocation type = NeoForgeRegistries.GLOBAL_LOOT_MODIFIER_SERIALIZERS.getKey(modifier.codec());
        if (type == null) {
            throw new IllegalStateException("Loot modifier codec is not registered: " + modifier.getClass().getName());
        }
        Codec<IGlobalLootModifier> full = codec.codec();
        JsonObject json = full.encodeStart(ops, modifier).getOrThrow(IllegalStateException::new).getAsJsonObject();
        JsonObject written = new JsonObject();
        written.addProperty("type", type.toString());
        json.entrySet().forEach(entry -> written.add(entry.getKey(), entry.getValue()));
        return written;
    }

    @Override
    public String getName() {
        return "Global Loot Modifiers : " + modId;
    }
}
