// Stand-in for the game's FoodProperties: the FOOD component of an edible item (hunger and saturation it restores).
package net.minecraft.world.food;

public record FoodProperties(int nutrition, float saturation, boolean canAlwaysEat) {
    public FoodProperties(int nutrition, float saturation) {
        this(nutrition, saturation, false);
    }
}
