package dalvevio.ultimatemodadditions.currency;

import java.math.BigInteger;

import dalvevio.ultimatemodadditions.registry.UMADataComponents;

import net.minecraft.world.item.ItemStack;

/**
 * A wallet's balance, stored on the {@link ItemStack} as a data component so every
 * wallet item is separate.
 */
public final class WalletStorage {
    private WalletStorage() {
    }

    public static BigInteger balance(ItemStack stack) {
        // A stack without the component reads as zero, and so does a stored value that is
        // malformed or negative.
        return Wealth.parse(stack.getOrDefault(UMADataComponents.WALLET_BALANCE, "0"));
    }

    public static void set(ItemStack stack, BigInteger cents) {
        // Stored as a decimal string so the balance is not limited to a long; a negative amount is
        // stored as zero.
        stack.set(UMADataComponents.WALLET_BALANCE, cents.max(BigInteger.ZERO).toString());
    }

    /** Adds up to {@code cents}, capped by the wallet capacity. Returns the amount absorbed. */
    public static BigInteger deposit(ItemStack stack, BigInteger cents) {
        BigInteger current = balance(stack);
        // Room is floored at zero so a wallet already above a lowered capacity takes nothing. For
        // example, capacity 1000 and balance 1200 give room 0 and added 0.
        BigInteger room = Wealth.walletCapacity().subtract(current).max(BigInteger.ZERO);
        BigInteger added = cents.min(room);
        set(stack, current.add(added));
        return added;
    }

    /** Removes up to {@code cents}, floored at zero. Returns the amount removed. */
    public static BigInteger withdraw(ItemStack stack, BigInteger cents) {
        BigInteger current = balance(stack);
        // For example, a balance of 300 and a request of 500 take 300 and leave 0.
        BigInteger taken = cents.min(current);
        set(stack, current.subtract(taken));
        return taken;
    }
}
