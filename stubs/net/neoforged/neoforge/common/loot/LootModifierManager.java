// Stand-in only (NeoForge's loot modifier manager): reads the global loot modifiers from the class path and applies them.
package net.neoforged.neoforge.common.loot;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;
import com.mojang.serialization.MapCodec;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

/**
 * The list is data/neoforge/loot_modifiers/global_loot_modifiers.json (every copy on the class
 * path, in order; "replace": true drops the entries before it); each entry "ns:path" names
 * data/ns/loot_modifiers/path.json, whose "type" picks the codec registered in
 * NeoForgeRegistries.GLOBAL_LOOT_MODIFIER_SERIALIZERS.
 */
public final class LootModifierManager {
    private static final Logger LOGGER = LoggerFactory.getLogger("LootModifierManager");
    private static final String LIST = "data/neoforge/loot_modifiers/global_loot_modifiers.json";
    private static List<IGlobalLootModifier> modifiers;

    private LootModifierManager() {}

    /** Runs every global loot modifier over the loot, in list order. */
    public static ObjectArrayList<ItemStack> apply(ObjectArrayList<ItemStack> loot, LootContext context) {
        for (IGlobalLootModifier modifier : modifiers()) loot = modifier.apply(loot, context);
        return loot;
    }

    /** The modifiers, read on first use after start or {@link #reload()}. */
    public static synchronized List<IGlobalLootModifier> modifiers() {
        if (modifiers == null) modifiers = Collections.unmodifiableList(load());
        return modifiers;
    }

    /** Forgets the modifiers; they are read again on next use. */
    public static synchronized void reload() {
        modifiers = null;
    }

    /** Decodes one modifier file's JSON through the codec its "type" names. */
    @SuppressWarnings("unchecked")
    public static IGlobalLootModifier decode(JsonElement json) {
        ResourceLocation type = ResourceLocation.parse(json.getAsJsonObject().get("type").getAsString());
        MapCodec<? extends IGlobalLootModifier> codec = NeoForgeRegistries.GLOBAL_LOOT_MODIFIER_SERIALIZERS.get(type);
        if (codec == null) throw new IllegalArgumentException("Unknown loot modifier type " + type);
        var result = codec.codec().parse(JsonOps.INSTANCE, json);
        return (IGlobalLootModifier) result.result()
                .orElseThrow(() -> new IllegalArgumentException("Couldn't decode loot modifier " + json + ": " + result));
    }

    private static List<IGlobalLootModifier> load() {
        ClassLoader loader = LootModifierManager.class.getClassLoader();
        Set<ResourceLocation> entries = new LinkedHashSet<>();
        try {
            Enumeration<URL> lists = loader.getResources(LIST);
            while (lists.hasMoreElements()) {
                JsonObject list = read(lists.nextElement().openStream()).getAsJsonObject();
                if (list.has("replace") && list.get("replace").getAsBoolean()) entries.clear();
                for (JsonElement entry : list.getAsJsonArray("entries")) entries.add(ResourceLocation.parse(entry.getAsString()));
            }
        } catch (Exception e) {
            throw new IllegalStateException("Couldn't read " + LIST, e);
        }
        List<IGlobalLootModifier> loaded = new ArrayList<>();
        for (ResourceLocation id : entries) {
            String path = "data/" + id.getNamespace() + "/loot_modifiers/" + id.getPath() + ".json";
            try (InputStream in = loader.getResourceAsStream(path)) {
                if (in == null) {
                    LOGGER.error("Loot modifier {} is listed but {} is missing", id, path);
                    continue;
                }
                loaded.add(decode(read(in)));
            } catch (Exception e) {
                LOGGER.error("Couldn't load loot modifier {}", id, e);
            }
        }
        return loaded;
    }

    private static JsonElement read(InputStream in) throws java.io.IOException {
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader);
        }
    }
}
