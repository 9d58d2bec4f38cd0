// Stand-in for the game's ShovelItem: the shovel item kind (its own behaviour is not modelled).
package net.minecraft.world.item;

public class ShovelItem extends Item {
    public ShovelItem(Properties properties) {
        super(properties);
    }
}
