// Stand-in only: a recipe read from data JSON (its type id, ingredients and result).
package net.minecraft.world.item.crafting;

import java.util.List;

import net.minecraft.core.HolderLookup;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public record SimpleRecipe(ResourceLocation type, List<Ingredient> ingredients, ItemStack result) implements Recipe<RecipeInput> {
    @Override
    public ItemStack getResultItem(HolderLookup.Provider registries) {
        return result;
    }

    @Override
    public List<Ingredient> getIngredients() {
        return ingredients;
    }
}
