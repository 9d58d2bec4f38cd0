// Stand-in for the game's AbstractContainerMenu: an open container's slots on the server and the
// client, the stack held on the cursor, slot clicks and shift-click moves.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    public final List<Slot> slots = new ArrayList<>();
    public final int containerId;
    private final MenuType<?> menuType;
    private ItemStack carried = ItemStack.EMPTY;
    /** The client's copy of this server menu (stand-in: set by ServerPlayer.openMenu). */
    private AbstractContainerMenu clientTwin;

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.containerId = containerId;
    }

    public MenuType<?> getType() {
        if (menuType == null) throw new UnsupportedOperationException("Unable to construct this menu by type");
        return menuType;
    }

    protected Slot addSlot(Slot slot) {
        slot.index = slots.size();
        slots.add(slot);
        return slot;
    }

    public Slot getSlot(int index) {
        return slots.get(index);
    }

    /** Shift-click on a slot: moves its stack elsewhere and returns what was moved (empty when nothing). */
    public abstract ItemStack quickMoveStack(Player player, int index);

    public abstract boolean stillValid(Player player);

    /** Runs when the menu closes: the stack on the cursor goes back to the player. */
    public void removed(Player player) {
        if (!carried.isEmpty()) {
            player.getInventory().placeItemBackInInventory(carried);
            carried = ItemStack.EMPTY;
        }
    }

    /** Stand-in only: the client menu that broadcastChanges() keeps in step with this one. */
    public void setClientTwin(AbstractContainerMenu clientTwin) {
        this.clientTwin = clientTwin;
    }

    /** Sends changed slots to the client menu: each differing slot gets a copy of this menu's stack. */
    public void broadcastChanges() {
        if (clientTwin == null || clientTwin == this) return;
        int count = Math.min(slots.size(), clientTwin.slots.size());
        for (int i = 0; i < count; i++) {
            ItemStack here = slots.get(i).getItem();
            Slot there = clientTwin.slots.get(i);
            if (!ItemStack.matches(here, there.getItem())) there.set(here.copy());
        }
    }

    /** Called by a container of this menu when its contents change. */
    public void slotsChanged(Container container) {
        broadcastChanges();
    }

    /**
     * A click on slot {@code slotId} ({@code -999}: outside the window). PICKUP with button 0 takes
     * or places the whole stack, button 1 half / one; QUICK_MOVE shift-clicks.
     */
    public void clicked(int slotId, int button, ClickType clickType, Player player) {
        if (clickType == ClickType.QUICK_MOVE) {
            if (slotId < 0 || !getSlot(slotId).mayPickup(player)) return;
            ItemStack moved = quickMoveStack(player, slotId);
            while (!moved.isEmpty() && ItemStack.isSameItem(getSlot(slotId).getItem(), moved)) {
                moved = quickMoveStack(player, slotId);
            }
            return;
        }
        if (slotId == -999) {
            if (!carried.isEmpty()) {
                player.drop(button == 0 ? carried : carried.split(1), true);
                if (button == 0) carried = ItemStack.EMPTY;
            }
            return;
        }
        if (slotId < 0) return;
        Slot slot = getSlot(slotId);
        ItemStack inSlot = slot.getItem();
        if (carried.isEmpty()) {
            if (!inSlot.isEmpty() && slot.mayPickup(player)) {
                int amount = button == 0 ? inSlot.getCount() : (inSlot.getCount() + 1) / 2;
                carried = slot.remove(amount);
                slot.onTake(player, carried);
            }
        } else if (inSlot.isEmpty()) {
            if (slot.mayPlace(carried)) {
                int amount = Math.min(button == 0 ? carried.getCount() : 1, slot.getMaxStackSize(carried));
                slot.set(carried.split(amount));
            }
        } else if (ItemStack.isSameItemSameComponents(inSlot, carried)) {
            if (slot.mayPlace(carried)) {
                int room = slot.getMaxStackSize(inSlot) - inSlot.getCount();
                int amount = Math.min(Math.min(room, button == 0 ? carried.getCount() : 1), carried.getCount());
                if (amount > 0) {
                    inSlot.grow(amount);
                    carried.shrink(amount);
                    slot.setChanged();
                }
            }
        } else if (slot.mayPlace(carried) && slot.mayPickup(player) && carried.getCount() <= slot.getMaxStackSize(carried)) {
            ItemStack swap = carried;
            carried = inSlot;
            slot.set(swap);
        }
        if (carried.isEmpty()) carried = ItemStack.EMPTY;
    }

    /**
     * Moves {@code stack} into the slots {@code start} (inclusive) to {@code end} (exclusive): first
     * onto matching stacks, then into empty slots. The stack shrinks by what moved; true if any did.
     */
    protected boolean moveItemStackTo(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        if (stack.isStackable()) {
            for (int n = 0; n < end - start && !stack.isEmpty(); n++) {
                Slot slot = slots.get(reverse ? end - 1 - n : start + n);
                ItemStack there = slot.getItem();
                if (!there.isEmpty() && ItemStack.isSameItemSameComponents(there, stack)) {
                    int room = slot.getMaxStackSize(there) - there.getCount();
                    int amount = Math.min(room, stack.getCount());
                    if (amount > 0) {
                        there.grow(amount);
                        stack.shrink(amount);
                        slot.setChanged();
                        moved = true;
                    }
                }
            }
        }
        for (int n = 0; n < end - start && !stack.isEmpty(); n++) {
            Slot slot = slots.get(reverse ? end - 1 - n : start + n);
            if (slot.getItem().isEmpty() && slot.mayPlace(stack)) {
                int amount = Math.min(stack.getCount(), slot.getMaxStackSize(stack));
                slot.set(stack.split(amount));
                moved = true;
            }
        }
        return moved;
    }
}
