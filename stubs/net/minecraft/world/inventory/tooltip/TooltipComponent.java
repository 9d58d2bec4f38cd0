// Stand-in for the game's TooltipComponent: extra image data shown in an item's tooltip.
package net.minecraft.world.inventory.tooltip;

public interface TooltipComponent {
}
