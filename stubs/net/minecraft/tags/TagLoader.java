// Stand-in for the game's tag loading: reads data/<ns>/tags/<registry>/<path>.json from the data packs on demand,
// merges the packs' files in order, follows "#tag" references, and is cleared by each reload.
package net.minecraft.tags;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;

public final class TagLoader {
    /** The pack roots (each holding data/); null until the first reload, meaning the class path. */
    private static List<Path> packs;
    private static final Map<TagKey<?>, Set<ResourceLocation>> RESOLVED = new HashMap<>();

    private TagLoader() {}

    /** Stand-in only: reads tags from the resource manager's packs (class path, then extra data pack folders). */
    public static void reload(ResourceManager manager) {
        reload(manager.packs());
    }

    /** Stand-in only: reads tags from these pack roots, in order (each root holds a data/ folder). */
    public static synchronized void reload(List<Path> packRoots) {
        packs = List.copyOf(packRoots);
        RESOLVED.clear();
    }

    /** Whether the tag holds this id (directly or through the tags it includes). */
    public static boolean contains(TagKey<?> tag, ResourceLocation id) {
        return members(tag).contains(id);
    }

    /** The ids in a tag, in file order; empty for a tag that no pack defines. */
    public static synchronized Set<ResourceLocation> members(TagKey<?> tag) {
        return Collections.unmodifiableSet(resolve(tag, new HashSet<>()));
    }

    private static Set<ResourceLocation> resolve(TagKey<?> tag, Set<TagKey<?>> visiting) {
        Set<ResourceLocation> done = RESOLVED.get(tag);
        if (done != null) return done;
        if (!visiting.add(tag)) {
            System.err.println("[tags] Tag " + tag.location() + " includes itself");
            return Set.of();
        }
        Set<ResourceLocation> result = new LinkedHashSet<>();
        List<String> missing = new ArrayList<>();
        for (Entry entry : readEntries(tag)) {
            if (entry.ref.startsWith("#")) {
                ResourceLocation subId = ResourceLocation.tryParse(entry.ref.substring(1));
                if (subId == null) {
                    missing.add(entry.ref);
                    continue;
                }
                TagKey<?> sub = new TagKey<>(tag.registry(), subId);
                if (!exists(sub)) {
                    if (entry.required) missing.add(entry.ref);
                    continue;
                }
                result.addAll(resolve(sub, visiting));
            } else {
                ResourceLocation id = ResourceLocation.tryParse(entry.ref);
                if (id == null) missing.add(entry.ref);
                else result.add(id);
            }
        }
        visiting.remove(tag);
        if (!missing.isEmpty()) {
            System.err.println("[tags] Couldn't load tag " + tag.location() + " as it is missing following references: " + missing);
            result.clear();
        }
        RESOLVED.put(tag, result);
        return result;
    }

    private record Entry(String ref, boolean required) {}

    private static String relativePath(TagKey<?> tag) {
        return "data/" + tag.location().getNamespace() + "/" + Registries.tagsDirPath(tag.registry()) + "/"
                + tag.location().getPath() + ".json";
    }

    private static boolean exists(TagKey<?> tag) {
        return !sources(tag).isEmpty();
    }

    /** The text of the tag's file in every pack that has one, in pack order. */
    private static List<String> sources(TagKey<?> tag) {
        String rel = relativePath(tag);
        List<String> texts = new ArrayList<>();
        try {
            if (packs == null) {
                ClassLoader loader = Thread.currentThread().getContextClassLoader();
                if (loader == null) loader = TagLoader.class.getClassLoader();
                for (URL url : Collections.list(loader.getResources(rel))) {
                    try (InputStream in = url.openStream()) {
                        texts.add(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                    }
                }
            } else {
                for (Path pack : packs) {
                    Path file = pack.resolve(rel);
                    if (Files.isRegularFile(file)) texts.add(Files.readString(file, StandardCharsets.UTF_8));
                }
            }
        } catch (IOException e) {
            System.err.println("[tags] Couldn't read tag " + tag.location() + ": " + e);
        }
        return texts;
    }

    private static List<Entry> readEntries(TagKey<?> tag) {
        List<Entry> entries = new ArrayList<>();
        for (String text : sources(tag)) {
            try {
                JsonObject json = JsonParser.parseString(text).getAsJsonObject();
                if (json.has("replace") && json.get("replace").getAsBoolean()) entries.clear();
                for (JsonElement value : json.getAsJsonArray("values")) {
                    if (value.isJsonObject()) {
                        JsonObject obj = value.getAsJsonObject();
                        boolean required = !obj.has("required") || obj.get("required").getAsBoolean();
                        entries.add(new Entry(obj.get("id").getAsString(), required));
                    } else {
                        entries.add(new Entry(value.getAsString(), true));
                    }
                }
            } catch (RuntimeException e) {
                System.err.println("[tags] Couldn't load tag " + tag.location() + " from a pack: " + e);
            }
        }
        return entries;
    }
}
