/*
 * Runs the ATM screen's menu: a one-slot container that takes only debit cards, with the player's
 * inventory below it. Any change to that slot reaches slotsChanged through the container's
 * setChanged override. slotsChanged, like the constructor, calls sendAccount, which on the server
 * sends BankService.sendAtm the inserted card owner's id or null. Closing the menu returns the
 * card to the player.
 */
package dalvevio.ultimatemodadditions.currency;

import dalvevio.ultimatemodadditions.registry.UMAItems;
import dalvevio.ultimatemodadditions.registry.UMAMenus;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/** The ATM: one debit card slot above the player's inventory. */
public class AtmMenu extends AbstractContainerMenu {
    /** Top of the player's inventory rows, below the ATM's buttons and withdraw panel. */
    private static final int INVENTORY_TOP = 140;
    private static final int CARD_SLOT = 0;

    private final Player player;
    private final SimpleContainer cardSlot = new SimpleContainer(1) {
        @Override
        public void setChanged() {
            super.setChanged();
            // Without this, putting in or taking out a card would not refresh the account the
            // screen shows.
            slotsChanged(this);
        }
    };

    public AtmMenu(int containerId, Inventory inventory) {
        super(UMAMenus.ATM.get(), containerId);
        this.player = inventory.player;
        // Menu slot 0 is the card; menu slots 1 to 27 map to inventory 9 to 35, and 28 to 36 map
        // to the hotbar, inventory 0 to 8.
        addSlot(new Slot(cardSlot, CARD_SLOT, 80, 20) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                return stack.is(UMAItems.DEBIT_CARD.get());
            }
        });
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 9; column++) {
                addSlot(new Slot(inventory, column + row * 9 + 9, 8 + column * 18, INVENTORY_TOP + row * 18));
            }
        }
        for (int column = 0; column < 9; column++) {
            // The hotbar sits 58 below the first row, leaving a 4-pixel gap after the third row,
            // which ends at 194.
            addSlot(new Slot(inventory, column, 8 + column * 18, INVENTORY_TOP + 58));
        }
        sendAccount();
    }

    /** Where AtmScreen draws the player's inventory. */
    public static int inventoryTop() {
        return INVENTORY_TOP;
    }

    /** The card in the slot, or an empty stack. */
    public ItemStack card() {
        return cardSlot.getItem(CARD_SLOT);
    }

    @Override
    public void slotsChanged(Container container) {
        super.slotsChanged(container);
        sendAccount();
    }

    /** Tells the viewer the account of the inserted card, or none. */
    private void sendAccount() {
        if (player instanceof ServerPlayer serverPlayer) {
            CardOwner owner = DebitCardItem.owner(card());
            BankService.sendAtm(serverPlayer, owner != null ? owner.id() : null);
        }
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        if (!slot.hasItem()) {
            return ItemStack.EMPTY;
        }
        ItemStack stack = slot.getItem();
        ItemStack original = stack.copy();
        // Shift-click from the card slot goes to the player slots, filling from the last one, the
        // hotbar, first. From anywhere else it may only go into slot 0, where mayPlace turns away
        // anything that is not a debit card.
        boolean moved = index == CARD_SLOT
            ? moveItemStackTo(stack, 1, slots.size(), true)
            : moveItemStackTo(stack, CARD_SLOT, CARD_SLOT + 1, false);
        if (!moved) {
            return ItemStack.EMPTY;
        }
        slot.setChanged();
        return original;
    }

    @Override
    public boolean stillValid(Player player) {
        return true;
    }

    /** The card goes back to the player when the ATM closes. */
    @Override
    public void removed(Player player) {
        super.removed(player);
        // removeItemNoUpdate skips setChanged, so no account update is sent to a menu that is
        // closing.
        ItemStack card = cardSlot.removeItemNoUpdate(CARD_SLOT);
        if (!card.isEmpty()) {
            player.getInventory().placeItemBackInInventory(card);
        }
    }
}
