// Stand-in for the game's FishingRodItem: the fishing rod item kind (its own behaviour is not modelled).
package net.minecraft.world.item;

public class FishingRodItem extends Item {
    public FishingRodItem(Properties properties) {
        super(properties);
    }
}
