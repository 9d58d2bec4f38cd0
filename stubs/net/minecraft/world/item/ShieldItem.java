// Stand-in for the game's ShieldItem: the shield item kind (its own behaviour is not modelled).
package net.minecraft.world.item;

public class ShieldItem extends Item {
    public ShieldItem(Properties properties) {
        super(properties);
    }
}
