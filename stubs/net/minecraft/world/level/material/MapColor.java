// Stand-in for the game's MapColor: the colour a block shows on maps (named only).
package net.minecraft.world.level.material;

public class MapColor {
    public static final MapColor NONE = new MapColor("none");
    public static final MapColor STONE = new MapColor("stone");
    public static final MapColor WOOD = new MapColor("wood");
    public static final MapColor DIRT = new MapColor("dirt");
    public static final MapColor GRASS = new MapColor("grass");
    public static final MapColor SAND = new MapColor("sand");
    public static final MapColor PLANT = new MapColor("plant");
    public static final MapColor METAL = new MapColor("metal");
    public static final MapColor GOLD = new MapColor("gold");
    public static final MapColor COLOR_ORANGE = new MapColor("color_orange");

    private final String name;

    public MapColor(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
