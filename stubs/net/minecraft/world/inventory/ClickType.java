// Stand-in for the game's ClickType: how a slot of an open menu is clicked.
package net.minecraft.world.inventory;

public enum ClickType {
    QUICK_MOVE
}
