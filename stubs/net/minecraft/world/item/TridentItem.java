// Stand-in for the game's TridentItem: the trident item kind (its own behaviour is not modelled).
package net.minecraft.world.item;

public class TridentItem extends Item {
    public TridentItem(Properties properties) {
        super(properties);
    }
}
