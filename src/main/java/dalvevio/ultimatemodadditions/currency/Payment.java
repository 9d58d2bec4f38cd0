package dalvevio.ultimatemodadditions.currency;

import java.math.BigInteger;

import dalvevio.ultimatemodadditions.config.UMAConfig;
import dalvevio.ultimatemodadditions.network.ClientBank;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * What a player can pay with, and the charging of purchases. The queries work
 * on both sides; only a server player can be charged.
 */
public final class Payment {
    private Payment() {}

    /** Whether this player's purchases may charge their account at all. */
    private static boolean cardActive(Player player) {
        // Account spending needs the bank enabled, a card mode other than OFF, and a usable card
        // in the inventory.
        if (!UMAConfig.COMMON.bankEnabled.get() || UMAConfig.COMMON.stallCardMode.get() == UMAConfig.CardMode.OFF) {
            return false;
        }
        return !DebitCardItem.findUsable(player).isEmpty();
    }

    /** The player's own account balance; on the client, the last synced value. */
    private static BigInteger account(Player player) {
        if (player instanceof ServerPlayer sp) return BankService.balance(sp.server, sp.getUUID());
        // On the client this is the last synced value and may lag behind the server.
        return ClientBank.own();
    }

    /** Everything they could spend right now. */
    public static BigInteger available(Player player) {
        BigInteger total = Money.totalBig(player);
        if (cardActive(player)) total = total.add(account(player));
        return total;
    }

    /**
     * Charge {@code cents} from cash and/or the account. Returns false when the
     * player cannot pay.
     */
    public static boolean pay(ServerPlayer player, long cents) {
        // Zero or negative prices succeed without charging anything.
        if (cents <= 0) return true;
        BigInteger wanted = BigInteger.valueOf(cents);
        if (available(player).compareTo(wanted) < 0) return false;

        boolean useCard = cardActive(player);
        BigInteger cash = Money.totalBig(player);
        BigInteger card = useCard ? account(player) : BigInteger.ZERO;
        BigInteger fromCard;
        // FIRST mode draws on the account before cash. Example: wanted 500 with 300 in the account
        // takes 300 from the card and 200 from cash.
        if (useCard && UMAConfig.COMMON.stallCardMode.get() == UMAConfig.CardMode.FIRST) {
            fromCard = card.min(wanted);
        } else {
            // Otherwise pocket money is spent first, then the account.
            fromCard = wanted.subtract(cash.min(wanted));
        }
        // Cash is taken first; the account is only charged once that succeeded.
        long fromCash = Wealth.clamp(wanted.subtract(fromCard));
        // If taking the cash fails, the account is left untouched.
        if (fromCash > 0 && !Money.take(player, fromCash)) return false;
        // The account charged is always the payer's own, even when the usable card is bound to
        // someone else.
        if (fromCard.signum() > 0) BankService.withdraw(player.server, player.getUUID(), fromCard);
        return true;
    }

    /** Whether this player carries a card they may use. */
    public static boolean hasUsableCard(Player player) {
        return !DebitCardItem.findUsable(player).isEmpty();
    }
}
