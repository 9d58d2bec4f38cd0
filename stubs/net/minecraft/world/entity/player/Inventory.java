// Stand-in for the game's player Inventory: 36 main slots (0-8 the hotbar), 4 armour slots and the
// offhand, with the selected hotbar slot; add() fills matching stacks first, then empty slots.
package net.minecraft.world.entity.player;

import java.util.Arrays;
import java.util.List;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    public static final int INVENTORY_SIZE = 36;
    public static final int SELECTION_SIZE = 9;

    public final List<ItemStack> items = emptyList(INVENTORY_SIZE);
    /** Feet, legs, chest, head. */
    public final List<ItemStack> armor = emptyList(4);
    public final List<ItemStack> offhand = emptyList(1);
    private final List<List<ItemStack>> compartments = List.of(items, armor, offhand);
    public int selected;
    public final Player player;

    public Inventory(Player player) {
        this.player = player;
    }

    private static List<ItemStack> emptyList(int size) {
        ItemStack[] stacks = new ItemStack[size];
        Arrays.fill(stacks, ItemStack.EMPTY);
        return Arrays.asList(stacks);
    }

    public static boolean isHotbarSlot(int slot) {
        return slot >= 0 && slot < SELECTION_SIZE;
    }

    public ItemStack getSelected() {
        return isHotbarSlot(selected) ? items.get(selected) : ItemStack.EMPTY;
    }

    // ----- adding -----

    /**
     * Adds as much of {@code stack} as fits (the stack shrinks by what went in); true when all of it
     * went in.
     */
    public boolean add(ItemStack stack) {
        return add(-1, stack);
    }

    /** Adds into {@code slot} (or anywhere for -1); true when the whole stack went in. */
    public boolean add(int slot, ItemStack stack) {
        if (stack.isEmpty()) return false;
        if (slot >= 0) {
            if (!items.get(slot).isEmpty()) return false;
            items.set(slot, stack.copy());
            stack.setCount(0);
            setChanged();
            return true;
        }
        // first top up stacks of the same item: the selected slot, the offhand, then the rest
        mergeInto(selected, items, stack);
        mergeInto(0, offhand, stack);
        for (int i = 0; i < items.size() && !stack.isEmpty(); i++) mergeInto(i, items, stack);
        // then empty slots
        for (int i = 0; i < items.size() && !stack.isEmpty(); i++) {
            if (items.get(i).isEmpty()) {
                int part = Math.min(stack.getCount(), stack.getMaxStackSize());
                items.set(i, stack.copyWithCount(part));
                stack.shrink(part);
            }
        }
        setChanged();
        return stack.isEmpty();
    }

    private static void mergeInto(int slot, List<ItemStack> list, ItemStack stack) {
        if (stack.isEmpty() || slot < 0 || slot >= list.size()) return;
        ItemStack there = list.get(slot);
        if (there.isEmpty() || !ItemStack.isSameItemSameComponents(there, stack)) return;
        int room = Math.min(there.getMaxStackSize(), 99) - there.getCount();
        if (room <= 0) return;
        int moved = Math.min(room, stack.getCount());
        there.grow(moved);
        stack.shrink(moved);
    }

    /** Adds the stack, and drops what does not fit at the player's feet. */
    public void placeItemBackInInventory(ItemStack stack) {
        if (!add(stack) && !stack.isEmpty()) player.drop(stack, false);
    }

    public boolean contains(ItemStack stack) {
        for (List<ItemStack> list : compartments) {
            for (ItemStack there : list) if (!there.isEmpty() && ItemStack.isSameItemSameComponents(there, stack)) return true;
        }
        return false;
    }

    // ----- Container -----

    @Override
    public int getContainerSize() {
        return items.size() + armor.size() + offhand.size();
    }

    private List<ItemStack> listOf(int slot) {
        if (slot < items.size()) return items;
        if (slot < items.size() + armor.size()) return armor;
        return offhand;
    }

    private int indexIn(int slot) {
        if (slot < items.size()) return slot;
        if (slot < items.size() + armor.size()) return slot - items.size();
        return slot - items.size() - armor.size();
    }

    @Override
    public ItemStack getItem(int slot) {
        if (slot < 0 || slot >= getContainerSize()) return ItemStack.EMPTY;
        return listOf(slot).get(indexIn(slot));
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        listOf(slot).set(indexIn(slot), stack);
        setChanged();
    }

    @Override
    public ItemStack removeItem(int slot, int amount) {
        ItemStack stack = getItem(slot);
        if (stack.isEmpty()) return ItemStack.EMPTY;
        ItemStack taken = stack.split(amount);
        if (stack.isEmpty()) listOf(slot).set(indexIn(slot), ItemStack.EMPTY);
        setChanged();
        return taken;
    }

    @Override
    public ItemStack removeItemNoUpdate(int slot) {
        ItemStack stack = getItem(slot);
        if (slot >= 0 && slot < getContainerSize()) listOf(slot).set(indexIn(slot), ItemStack.EMPTY);
        return stack;
    }

    @Override
    public void setChanged() {
    }

    /** Copies every slot and the selection from another inventory. */
    public void replaceWith(Inventory other) {
        for (int i = 0; i < getContainerSize(); i++) setItem(i, other.getItem(i));
        selected = other.selected;
    }
}
