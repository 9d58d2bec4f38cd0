package dalvevio.ultimatemodadditions.data;

import net.minecraft.world.item.ItemStack;

/**
 * Identity for shop items. Two items count as the same one when they are
 * the same item with the same components, ignoring the amount, so enchanted
 * or renamed items are their own entry.
 */
public final class ItemStackKey {

    private ItemStackKey() {}

    public static boolean same(ItemStack left, ItemStack right) {
        // The count is ignored, but components must match exactly.
        return ItemStack.isSameItemSameComponents(left, right);
    }
}
