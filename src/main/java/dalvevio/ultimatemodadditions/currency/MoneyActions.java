/*
 * Applies money actions sent from the wallet and ATM screens, on the server. handle checks which
 * menu is open and passes the amount to wallet or atm. Those move cents between loose cash, wallet
 * items and the bank account through Money, WalletStorage and BankService, then send the new
 * balance back. Every withdrawal is capped by withdrawLimit, and all feedback goes through say and
 * fail.
 */
package dalvevio.ultimatemodadditions.currency;

import java.math.BigInteger;

import dalvevio.ultimatemodadditions.config.UMAConfig;
import dalvevio.ultimatemodadditions.network.payload.MoneyActionPayload;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

/**
 * Server-side handling of wallet and ATM actions sent by the client. An action
 * only applies while the matching menu is open.
 */
public final class MoneyActions {
    private MoneyActions() {}

    /**
     * A payload whose menu is not open, or an ATM action while the bank is disabled, is dropped
     * silently; any target other than WALLET counts as an ATM action.
     */
    public static void handle(ServerPlayer player, MoneyActionPayload payload) {
        BigInteger cents = Wealth.parse(payload.cents());
        if (payload.target() == MoneyActionPayload.Target.WALLET) {
            if (player.containerMenu instanceof WalletMenu menu) wallet(player, menu.wallet(), payload.action(), cents);
        } else {
            if (player.containerMenu instanceof AtmMenu menu && UMAConfig.COMMON.bankEnabled.get()) atm(player, menu, payload.action(), cents);
        }
    }

    /** The most a single withdrawal may pay out, from the configured mango limit. */
    private static BigInteger withdrawLimit() {
        return Wealth.centsOfMangos(BigInteger.valueOf(UMAConfig.COMMON.maxWithdrawMangos.get()));
    }

    private static void wallet(ServerPlayer player, ItemStack wallet, MoneyActionPayload.Action action, BigInteger cents) {
        switch (action) {
            case DEPOSIT_ALL -> {
                long loose = Money.takeAllLoose(player);
                BigInteger added = WalletStorage.deposit(wallet, BigInteger.valueOf(loose));
                // Whatever the wallet refused goes back as cash: with 500 cents loose and room for
                // 300, the player gets 200 back.
                Money.give(player, loose - added.longValue());
                say(player, "message.ultimatemodadditions.wallet_deposited", Money.format(added));
            }
            case WITHDRAW, WITHDRAW_ALL -> {
                // WITHDRAW_ALL still obeys withdrawLimit: with a 1000-cent limit and 2500 stored,
                // one click pays 1000.
                BigInteger wanted = action == MoneyActionPayload.Action.WITHDRAW_ALL ? WalletStorage.balance(wallet) : cents;
                BigInteger taken = WalletStorage.withdraw(wallet, wanted.min(withdrawLimit()));
                if (taken.signum() == 0) {
                    // Nothing to take: tell the player and resync the shown balance.
                    fail(player, "message.ultimatemodadditions.wallet_empty");
                    // The return below skips the resync at the end of the method, so the balance
                    // is sent here.
                    BankService.sendWallet(player, WalletStorage.balance(wallet));
                    return;
                }
                Money.give(player, taken.longValue());
                say(player, "message.ultimatemodadditions.wallet_withdrawn", Money.format(taken));
            }
            default -> {}
        }
        BankService.sendWallet(player, WalletStorage.balance(wallet));
    }

    private static void atm(ServerPlayer player, AtmMenu menu, MoneyActionPayload.Action action, BigInteger cents) {
        // Card requests come before the card check, so a player without a usable card can still
        // get one.
        if (action == MoneyActionPayload.Action.REQUEST_CARD) {
            requestCard(player);
            return;
        }
        ItemStack card = menu.card();
        CardOwner owner = DebitCardItem.owner(card);
        // Money moves on the card owner's account; when cards are not bound to their owner, that
        // can be another player's.
        if (owner == null || !DebitCardItem.usableBy(card, player)) {
            fail(player, "message.ultimatemodadditions.atm_insert_card");
            return;
        }
        switch (action) {
            case DEPOSIT_ALL -> depositAll(player, owner);
            case WITHDRAW, WITHDRAW_ALL -> {
                BigInteger wanted = action == MoneyActionPayload.Action.WITHDRAW_ALL
                        ? BankService.balance(player.server, owner.id()) : cents;
                BigInteger taken = BankService.withdraw(player.server, owner.id(), wanted.min(withdrawLimit()));
                if (taken.signum() == 0) {
                    fail(player, "message.ultimatemodadditions.atm_no_funds");
                    return;
                }
                Money.give(player, taken.longValue());
                say(player, "message.ultimatemodadditions.atm_withdrawn", Money.format(taken));
            }
            default -> {}
        }
        BankService.sendAtm(player, owner.id());
    }

    /**
     * Every wallet in the inventory is emptied into the deposit together with loose cash.
     */
    private static void depositAll(ServerPlayer player, CardOwner owner) {
        long loose = Money.takeAllLoose(player);
        BigInteger walletCents = BigInteger.ZERO;
        for (ItemStack wallet : Money.wallets(player)) {
            walletCents = walletCents.add(WalletStorage.withdraw(wallet, WalletStorage.balance(wallet)));
        }
        BigInteger total = BigInteger.valueOf(loose).add(walletCents);
        BigInteger added = BankService.deposit(player.server, owner.id(), total);
        // Whatever the account did not take goes back into the wallets first,
        // then the rest is handed out as cash.
        BigInteger leftover = total.subtract(added);
        // With 200 cents loose and 800 in wallets, an account taking only 600 leaves 400, which
        // refills wallets in inventory order before any rest is paid as clamped cash.
        if (leftover.signum() > 0) {
            for (ItemStack wallet : Money.wallets(player)) {
                leftover = leftover.subtract(WalletStorage.deposit(wallet, leftover));
                if (leftover.signum() == 0) break;
            }
            if (leftover.signum() > 0) Money.give(player, Wealth.clamp(leftover));
        }
        // Checked after the refund, so nothing is lost when the account took nothing.
        if (added.signum() == 0) {
            fail(player, "message.ultimatemodadditions.atm_nothing_to_deposit");
            return;
        }
        say(player, "message.ultimatemodadditions.atm_deposited", Money.format(added));
    }

    private static void requestCard(ServerPlayer player) {
        // The card is paid from the requester's own account; a price of zero or less makes it
        // free.
        BigInteger price = Wealth.centsOfMangos(BigInteger.valueOf(UMAConfig.COMMON.cardPriceMangos.get()));
        if (price.signum() > 0) {
            BigInteger paid = BankService.withdraw(player.server, player.getUUID(), price);
            // A short withdrawal is returned in full, so 300 taken toward a price of 500 goes back
            // to the account.
            if (paid.compareTo(price) < 0) {
                // Not enough: refund what was taken.
                BankService.deposit(player.server, player.getUUID(), paid);
                fail(player, "message.ultimatemodadditions.atm_card_cost", Money.format(price));
                return;
            }
        }
        ItemStack card = DebitCardItem.create(player);
        // With a full inventory, the card is dropped as an item instead.
        if (!player.getInventory().add(card)) player.drop(card, false);
        say(player, "message.ultimatemodadditions.atm_card_issued");
    }

    private static void say(ServerPlayer player, String key, Object... args) {
        // false sends the message to chat rather than the action bar.
        player.displayClientMessage(Component.translatable(key, args).withStyle(ChatFormatting.GREEN), false);
    }

    private static void fail(ServerPlayer player, String key, Object... args) {
        player.displayClientMessage(Component.translatable(key, args).withStyle(ChatFormatting.RED), false);
    }
}
