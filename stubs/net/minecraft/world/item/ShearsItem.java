// Stand-in for the game's ShearsItem: the shears item kind (its own behaviour is not modelled).
package net.minecraft.world.item;

public class ShearsItem extends Item {
    public ShearsItem(Properties properties) {
        super(properties);
    }
}
