// Stand-in for the game's Recipe: ingredients and a result.
package net.minecraft.world.item.crafting;

import java.util.List;

import net.minecraft.core.HolderLookup;
import net.minecraft.world.item.ItemStack;

public interface Recipe<T extends RecipeInput> {
    /** The result (do not change the returned stack). */
    ItemStack getResultItem(HolderLookup.Provider registries);

    /** The ingredients, in slot order (empty ingredients for the gaps of a shaped pattern). */
    List<Ingredient> getIngredients();
}
