package dalvevio.ultimatemodadditions.currency;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import dalvevio.ultimatemodadditions.registry.UMAItems;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** Cash in the inventory, and how amounts in cents are shown. */
public final class Money {
    private static final BigInteger CENTS_PER_MANGO = BigInteger.valueOf(100);

    private Money() {}

    /** An amount in cents as "1.234,56 mangos". */
    public static Component format(BigInteger cents) {
        BigInteger[] parts = cents.abs().divideAndRemainder(CENTS_PER_MANGO);
        String sign = cents.signum() < 0 ? "-" : "";
        return Component.translatable("currency.ultimatemodadditions.amount",
                sign + group(parts[0]) + "," + String.format("%02d", parts[1].intValue()));
    }

    public static Component format(long cents) {
        return format(BigInteger.valueOf(cents));
    }

    public static long toCents(long mangos) {
        return mangos * 100;
    }

    /** Digits in groups of three, as in "1.234.567". */
    public static String group(BigInteger value) {
        String digits = value.abs().toString();
        StringBuilder grouped = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            if (i > 0 && (digits.length() - i) % 3 == 0) {
                grouped.append('.');
            }
            grouped.append(digits.charAt(i));
        }
        return (value.signum() < 0 ? "-" : "") + grouped;
    }

    /** The value of the cash items the player carries (wallets not included). */
    public static BigInteger totalBig(Player player) {
        BigInteger total = BigInteger.ZERO;
        for (ItemStack stack : stacks(player)) {
            Denomination denomination = denomination(stack);
            if (denomination != null) {
                total = total.add(BigInteger.valueOf(denomination.cents()).multiply(BigInteger.valueOf(stack.getCount())));
            }
        }
        return total;
    }

    /** Takes this much cash, all or nothing; change comes back as cash. */
    public static boolean take(ServerPlayer player, long cents) {
        if (totalBig(player).compareTo(BigInteger.valueOf(cents)) < 0) {
            return false;
        }
        give(player, takeAllLoose(player) - cents);
        return true;
    }

    /** Gives this much as the fewest cash items, largest first; what does not fit is dropped. */
    public static void give(ServerPlayer player, long cents) {
        Denomination[] all = Denomination.values();
        for (int i = all.length - 1; i >= 0 && cents > 0; i--) {
            long count = cents / all[i].cents();
            cents -= count * all[i].cents();
            while (count > 0) {
                ItemStack stack = new ItemStack(UMAItems.cash(all[i]));
                int size = (int) Math.min(count, stack.getMaxStackSize());
                stack.setCount(size);
                count -= size;
                if (!player.getInventory().add(stack)) {
                    player.drop(stack, false);
                }
            }
        }
    }

    /** Removes every cash item from the inventory and returns their value. */
    public static long takeAllLoose(ServerPlayer player) {
        long total = 0;
        for (ItemStack stack : stacks(player)) {
            Denomination denomination = denomination(stack);
            if (denomination != null) {
                total += denomination.cents() * stack.getCount();
                stack.setCount(0);
            }
        }
        return total;
    }

    /** The wallets in the inventory, in scan order. */
    public static List<ItemStack> wallets(Player player) {
        List<ItemStack> wallets = new ArrayList<>();
        for (ItemStack stack : stacks(player)) {
            if (stack.is(UMAItems.WALLET.get())) {
                wallets.add(stack);
            }
        }
        return wallets;
    }

    /** The inventory in scan order: the main slots, hotbar first, then the off hand. */
    public static List<ItemStack> stacks(Player player) {
        List<ItemStack> stacks = new ArrayList<>(player.getInventory().items);
        stacks.addAll(player.getInventory().offhand);
        return stacks;
    }

    private static Denomination denomination(ItemStack stack) {
        for (Denomination denomination : Denomination.values()) {
            if (!stack.isEmpty() && stack.is(UMAItems.cash(denomination))) {
                return denomination;
            }
        }
        return null;
    }
}
