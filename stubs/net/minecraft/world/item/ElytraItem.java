// Stand-in for the game's ElytraItem: the elytra item kind (its own behaviour is not modelled).
package net.minecraft.world.item;

public class ElytraItem extends Item {
    public ElytraItem(Properties properties) {
        super(properties);
    }
}
