// Stand-in for the client's language: every assets/<ns>/lang/en_us.json on the class path, loaded once (and on reload).
package net.minecraft.network.chat;

import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystemNotFoundException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

public final class Translations {
    private static Map<String, String> table;

    private Translations() {}

    /** Stand-in only: the translation of a key, or the fallback. */
    public static String getOrDefault(String key, String fallback) {
        return table().getOrDefault(key, fallback);
    }

    private static synchronized Map<String, String> table() {
        if (table == null) table = load();
        return table;
    }

    private static Map<String, String> load() {
        Map<String, String> result = new HashMap<>();
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader == null) loader = Translations.class.getClassLoader();
        try {
            // Reads only en_us.json, from each namespace under every assets folder on the class
            // path; the game's client language also loads the selected language over en_us from
            // resource packs.
            for (URL url : Collections.list(loader.getResources("assets"))) {
                Path assets = toPath(url);
                if (assets == null || !Files.isDirectory(assets)) continue;
                List<Path> namespaces;
                try (Stream<Path> list = Files.list(assets)) {
                    namespaces = list.sorted().toList();
                }
                for (Path namespace : namespaces) {
                    Path file = namespace.resolve("lang").resolve("en_us.json");
                    if (!Files.isRegularFile(file)) continue;
                    try {
                        String text = Files.readString(file, StandardCharsets.UTF_8);
                        for (Map.Entry<String, JsonElement> entry : JsonParser.parseString(text).getAsJsonObject().entrySet()) {
                            result.put(entry.getKey(), entry.getValue().getAsString());
                        }
                    } catch (RuntimeException e) {
                        System.err.println("[lang] Couldn't read " + file + ": " + e);
                    }
                }
            }
        } catch (IOException e) {
            System.err.println("[lang] Couldn't list the language files: " + e);
        }
        return result;
    }

    private static Path toPath(URL url) throws IOException {
        try {
            if (url.getProtocol().equals("jar")) {
                try {
                    return FileSystems.getFileSystem(url.toURI()).provider().getPath(url.toURI());
                } catch (FileSystemNotFoundException e) {
                    return FileSystems.newFileSystem(url.toURI(), Map.of()).provider().getPath(url.toURI());
                }
            }
            return url.getProtocol().equals("file") ? Paths.get(url.toURI()) : null;
        } catch (URISyntaxException e) {
            return null;
        }
    }
}
