// Stand-in for the game's CrossbowItem: the crossbow item kind (its own behaviour is not modelled).
package net.minecraft.world.item;

public class CrossbowItem extends Item {
    public CrossbowItem(Properties properties) {
        super(properties);
    }
}
