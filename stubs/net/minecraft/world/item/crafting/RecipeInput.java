// Stand-in for the game's RecipeInput: the stacks a recipe is checked against.
package net.minecraft.world.item.crafting;

public interface RecipeInput {
}
