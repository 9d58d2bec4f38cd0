// Stand-in for the game's SwordItem: the sword item kind (its own behaviour is not modelled).
package net.minecraft.world.item;

public class SwordItem extends Item {
    public SwordItem(Properties properties) {
        super(properties);
    }
}
