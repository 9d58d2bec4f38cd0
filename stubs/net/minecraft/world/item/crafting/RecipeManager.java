// Stand-in for the game's RecipeManager: the server's recipes by id, read from the data packs' data/<ns>/recipe/**.json.
package net.minecraft.world.item.crafting;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.item.ItemStack;

public class RecipeManager {
    private static final Logger LOGGER = LoggerFactory.getLogger("RecipeManager");
    private final Map<ResourceLocation, RecipeHolder<?>> recipes = new LinkedHashMap<>();

    public Collection<RecipeHolder<?>> getRecipes() {
        return Collections.unmodifiableCollection(recipes.values());
    }

    public void replaceRecipes(Iterable<RecipeHolder<?>> replacement) {
        recipes.clear();
        for (RecipeHolder<?> holder : replacement) recipes.put(holder.id(), holder);
    }

    /**
     * Replaces the recipes with every data/<ns>/recipe/<path>.json of the data packs that has a
     * result (one that cannot be read is logged and skipped, as the game does).
     */
    public void reload(ResourceManager resources) {
        Map<ResourceLocation, RecipeHolder<?>> found = new LinkedHashMap<>();
        resources.listResources("recipe", id -> id.getPath().endsWith(".json")).forEach((file, resource) -> {
            String path = file.getPath();
            ResourceLocation id = ResourceLocation.fromNamespaceAndPath(file.getNamespace(),
                    path.substring("recipe/".length(), path.length() - ".json".length()));
            try (Reader reader = resource.openAsReader()) {
                RecipeHolder<?> holder = fromJson(id, JsonParser.parseReader(reader).getAsJsonObject());
                if (holder != null) found.put(id, holder);
            } catch (IOException | RuntimeException e) {
                LOGGER.error("Parsing error loading recipe {}: {}", id, e.getMessage());
            }
        });
        replaceRecipes(found.values());
    }

    /** Stand-in only: reads one recipe JSON; null for recipe types without a fixed result. */
    public static RecipeHolder<?> fromJson(ResourceLocation id, JsonObject json) {
        ResourceLocation type = ResourceLocation.parse(json.get("type").getAsString());
        // Recipes with no result key, such as the special crafting types, are dropped here, while
        // the game still loads them. The type id is also kept without checking that such a recipe
        // type exists.
        if (!json.has("result")) return null;
        List<Ingredient> ingredients = new ArrayList<>();
        if (json.has("pattern")) {
            JsonObject key = json.getAsJsonObject("key");
            // Rows are flattened one after another with no check that they are all the same width
            // or that every key symbol is used, and the game rejects both.
            for (JsonElement row : json.getAsJsonArray("pattern")) {
                for (char symbol : row.getAsString().toCharArray()) {
                    if (symbol == ' ') ingredients.add(Ingredient.EMPTY);
                    else if (key.has(String.valueOf(symbol))) ingredients.add(Ingredient.fromJson(key.get(String.valueOf(symbol))));
                    else throw new IllegalArgumentException("Pattern references symbol '" + symbol + "' but it's not defined in the key");
                }
            }
        }
        if (json.has("ingredients")) json.getAsJsonArray("ingredients").forEach(value -> ingredients.add(Ingredient.fromJson(value)));
        for (String field : new String[] {"ingredient", "template", "base", "addition"}) {
            if (json.has(field)) ingredients.add(Ingredient.fromJson(json.get(field)));
        }
        return new RecipeHolder<>(id, new SimpleRecipe(type, List.copyOf(ingredients), result(json.get("result"))));
    }

    private static ItemStack result(JsonElement json) {
        if (json.isJsonPrimitive()) return stack(json.getAsString(), 1);
        JsonObject object = json.getAsJsonObject();
        String item = object.has("id") ? object.get("id").getAsString() : object.get("item").getAsString();
        return stack(item, object.has("count") ? object.get("count").getAsInt() : 1);
    }

    private static ItemStack stack(String item, int count) {
        ResourceLocation id = ResourceLocation.parse(item);
        if (!BuiltInRegistries.ITEM.containsKey(id)) throw new IllegalArgumentException("Unknown item " + id);
        return new ItemStack(BuiltInRegistries.ITEM.get(id), count);
    }
}
