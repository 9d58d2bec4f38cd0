// Stand-in for the game's BowItem: the bow item kind (its own behaviour is not modelled).
package net.minecraft.world.item;

public class BowItem extends Item {
    public BowItem(Properties properties) {
        super(properties);
    }
}
