// Stand-in for the game's ArmorItem: the armor item kind (its own behaviour is not modelled).
package net.minecraft.world.item;

public class ArmorItem extends Item {
    public ArmorItem(Properties properties) {
        super(properties);
    }
}
