/*
 * Backs the wallet screen with a slotless container that remembers only the player and the hand,
 * so each call reads whatever stack is currently in that hand rather than holding its own copy.
 */
package dalvevio.ultimatemodadditions.currency;

import dalvevio.ultimatemodadditions.registry.UMAMenus;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;

/** Wallet GUI container backed by the held wallet stack. */
public class WalletMenu extends AbstractContainerMenu {
    private final Player player;
    private final InteractionHand hand;

    public WalletMenu(int containerId, Inventory inventory, InteractionHand hand) {
        super(UMAMenus.WALLET.get(), containerId);
        this.player = inventory.player;
        this.hand = hand;
    }

    public ItemStack wallet() {
        return player.getItemInHand(hand);
    }

    @Override
    public ItemStack quickMoveStack(Player player, int slot) {
        return ItemStack.EMPTY; // no slots
    }

    @Override
    public boolean stillValid(Player player) {
        // Keeps the menu open only while that hand still holds a wallet; switching it out or
        // dropping it closes the screen.
        return wallet().getItem() instanceof WalletItem;
    }
}
