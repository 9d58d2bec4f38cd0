// Stand-in for the game's AxeItem: the axe item kind (its own behaviour is not modelled).
package net.minecraft.world.item;

public class AxeItem extends Item {
    public AxeItem(Properties properties) {
        super(properties);
    }
}
