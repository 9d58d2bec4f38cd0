// Stand-in for the game's HoeItem: the hoe item kind (its own behaviour is not modelled).
package net.minecraft.world.item;

public class HoeItem extends Item {
    public HoeItem(Properties properties) {
        super(properties);
    }
}
