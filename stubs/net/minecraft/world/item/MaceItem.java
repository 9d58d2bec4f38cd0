// Stand-in for the game's MaceItem: the mace item kind (its own behaviour is not modelled).
package net.minecraft.world.item;

public class MaceItem extends Item {
    public MaceItem(Properties properties) {
        super(properties);
    }
}
