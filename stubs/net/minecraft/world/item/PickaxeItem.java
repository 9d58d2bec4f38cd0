// Stand-in for the game's PickaxeItem: the pickaxe item kind (its own behaviour is not modelled).
package net.minecraft.world.item;

public class PickaxeItem extends Item {
    public PickaxeItem(Properties properties) {
        super(properties);
    }
}
