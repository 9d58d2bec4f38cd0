/*
 * Holds two JEI recipe-type keys as shared constants, each pairing an "ultimatemodadditions" id
 * path with the recipe class its category displays.
 */
package dalvevio.ultimatemodadditions.compat.jei;

import mezz.jei.api.recipe.RecipeType;

/**
 * The virtual-recipe categories contributed to JEI.
 */
public final class UMARecipeTypes {
    public static final RecipeType<LootBagRecipe> LOOT_BAG =
            RecipeType.create("ultimatemodadditions", "loot_bag", LootBagRecipe.class);

    public static final RecipeType<ExchangeRecipe> EXCHANGE =
            RecipeType.create("ultimatemodadditions", "exchange", ExchangeRecipe.class);

    private UMARecipeTypes() {
    }
}
