// Stand-in for the game's ArrowItem: the arrow item kind (its own behaviour is not modelled).
package net.minecraft.world.item;

public class ArrowItem extends Item {
    public ArrowItem(Properties properties) {
        super(properties);
    }
}
