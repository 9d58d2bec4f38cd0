// Stand-in for the game's DyedItemColor component: the dye colour of leather armour.
package net.minecraft.world.item.component;

public record DyedItemColor(int rgb, boolean showInTooltip) {
}
