// Stand-in for the game's data provider: one generator of files, run once by the data generation.
package net.minecraft.data;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

public interface DataProvider {
    Gson GSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();

    CompletableFuture<?> run(CachedOutput output);

    String getName();

    /** Writes the JSON pretty-printed with its object keys sorted, so equal content gives equal bytes. */
    static CompletableFuture<?> saveStable(CachedOutput output, JsonElement json, Path path) {
        // This runs on the common pool, where the game runs it on its background executor.
        return CompletableFuture.runAsync(() -> {
            try {
                byte[] bytes = (GSON.toJson(sorted(json)) + "\n").getBytes(StandardCharsets.UTF_8);
                output.writeIfNeeded(path, bytes, CachedOutput.hash(bytes));
            } catch (Exception exception) {
                throw new IllegalStateException("Failed to save file to " + path, exception);
            }
        });
    }

    private static JsonElement sorted(JsonElement json) {
        if (json.isJsonObject()) {
            JsonObject copy = new JsonObject();
            List<String> keys = new ArrayList<>(json.getAsJsonObject().keySet());
            // Keys are in plain natural order here; the game's writer puts "type" and "parent"
            // ahead of the other keys.
            keys.sort(null);
            for (String key : keys) {
                copy.add(key, sorted(json.getAsJsonObject().get(key)));
            }
            return copy;
        }
        if (json.isJsonArray()) {
            JsonArray copy = new JsonArray();
            for (JsonElement element : json.getAsJsonArray()) {
                copy.add(sorted(element));
            }
            return copy;
        }
        return json;
    }
}
