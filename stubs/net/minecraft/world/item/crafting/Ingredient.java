// Stand-in for the game's Ingredient: a recipe slot that accepts some items or an item tag.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class Ingredient implements Predicate<ItemStack> {
    public static final Ingredient EMPTY = new Ingredient(List.of(), List.of());

    private final List<Item> items;
    private final List<TagKey<Item>> tags;

    private Ingredient(List<Item> items, List<TagKey<Item>> tags) {
        this.items = List.copyOf(items);
        this.tags = List.copyOf(tags);
    }

    /** Every accepted item (tag members resolved now), one stack each. */
    public ItemStack[] getItems() {
        List<ItemStack> stacks = new ArrayList<>();
        for (Item item : items) stacks.add(new ItemStack(item));
        for (TagKey<Item> tag : tags) {
            for (Item item : BuiltInRegistries.ITEM) {
                if (BuiltInRegistries.ITEM.wrapAsHolder(item).is(tag)) stacks.add(new ItemStack(item));
            }
        }
        return stacks.toArray(new ItemStack[0]);
    }

    public boolean isEmpty() {
        return items.isEmpty() && tags.isEmpty();
    }

    @Override
    public boolean test(ItemStack stack) {
        // A null stack matches when this ingredient is empty, so EMPTY.test(null) is true. The
        // game returns false for a null stack.
        if (stack == null || stack.isEmpty()) return isEmpty();
        for (Item item : items) {
            if (stack.is(item)) return true;
        }
        for (TagKey<Item> tag : tags) {
            if (stack.is(tag)) return true;
        }
        return false;
    }

    /** Stand-in only: reads {"item": id}, {"tag": id} or a list of those. */
    public static Ingredient fromJson(JsonElement json) {
        List<Item> items = new ArrayList<>();
        List<TagKey<Item>> tags = new ArrayList<>();
        List<JsonElement> values = new ArrayList<>();
        if (json.isJsonArray()) json.getAsJsonArray().forEach(values::add);
        else values.add(json);
        for (JsonElement value : values) {
            JsonObject object = value.getAsJsonObject();
            if (object.has("item")) {
                ResourceLocation id = ResourceLocation.parse(object.get("item").getAsString());
                if (!BuiltInRegistries.ITEM.containsKey(id)) throw new IllegalArgumentException("Unknown item " + id);
                items.add(BuiltInRegistries.ITEM.get(id));
            } else if (object.has("tag")) {
                tags.add(TagKey.create(Registries.ITEM, ResourceLocation.parse(object.get("tag").getAsString())));
            } else {
                throw new IllegalArgumentException("An ingredient needs an item or a tag: " + value);
            }
        }
        return new Ingredient(items, tags);
    }

    /** Stand-in only: the JSON form fromJson reads. */
    public JsonElement toJson() {
        JsonArray array = new JsonArray();
        for (Item item : items) {
            JsonObject object = new JsonObject();
            object.addProperty("item", BuiltInRegistries.ITEM.getKey(item).toString());
            array.add(object);
        }
        for (TagKey<Item> tag : tags) {
            JsonObject object = new JsonObject();
            object.addProperty("tag", tag.location().toString());
            array.add(object);
        }
        return array.size() == 1 ? array.get(0) : array;
    }

    @Override
    public String toString() {
        return "Ingredient" + toJson();
    }
}
