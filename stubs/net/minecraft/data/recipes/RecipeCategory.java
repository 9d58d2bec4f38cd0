// Stand-in for the game's recipe category: the recipe-book tab a recipe is listed under.
package net.minecraft.data.recipes;

public enum RecipeCategory {
    DECORATIONS("decorations"),
    MISC("misc");

    private final String folderName;

    RecipeCategory(String folderName) {
        this.folderName = folderName;
    }
}
