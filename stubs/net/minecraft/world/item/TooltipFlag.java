// Stand-in for the game's TooltipFlag: whether a tooltip is built in advanced (F3+H) or creative mode.
package net.minecraft.world.item;

public interface TooltipFlag {
    TooltipFlag NORMAL = new Default(false, false);

    record Default(boolean advanced, boolean creative) implements TooltipFlag {
    }
}
