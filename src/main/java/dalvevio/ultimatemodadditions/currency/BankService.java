package dalvevio.ultimatemodadditions.currency;

import java.math.BigInteger;
import java.util.UUID;

import dalvevio.ultimatemodadditions.network.payload.BankSyncPayload;
import dalvevio.ultimatemodadditions.network.payload.WalletBalancePayload;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Reads and modifies bank funds, in {@code BigInteger} cents, and pushes the changed
 * balances to the clients.
 */
public final class BankService {
    private BankService() {
    }

    /**
     * @return an account's funds, in cents
     */
    public static BigInteger balance(MinecraftServer server, UUID id) {
        // Every call looks up the bank through Bank.get, so no bank instance is held here.
        return Bank.get(server).balance(id);
    }

    /**
     * Credits an account, returning what was actually added. A balance stops at
     * {@link Wealth#bankCapacity()}.
     */
    public static BigInteger deposit(MinecraftServer server, UUID id, BigInteger cents) {
        BigInteger added = Bank.get(server).deposit(id, cents);
        // The account is synced even when added is zero, so the client always ends up with the
        // stored value.
        syncOwn(server, id);

        return added;
    }

    /**
     * Debits an account, returning what was actually taken: an under-funded account is
     * emptied, never driven negative.
     */
    public static BigInteger withdraw(MinecraftServer server, UUID id, BigInteger cents) {
        BigInteger taken = Bank.get(server).withdraw(id, cents);
        syncOwn(server, id);

        return taken;
    }

    /**
     * Sets an account's funds to an exact amount.
     *
     * @param cents the new funds, clamped to zero and {@link Wealth#bankCapacity()}
     */
    public static void set(MinecraftServer server, UUID id, BigInteger cents) {
        Bank.get(server).set(id, cents);
        syncOwn(server, id);
    }

    /**
     * Pushes an account's balance to its player, when online.
     */
    public static void syncOwn(MinecraftServer server, UUID id) {
        ServerPlayer player = server.getPlayerList().getPlayer(id);
        // A team account or an offline player has no online player with this id, so no packet is
        // sent.
        if (player != null) {
            sendOwn(player);
        }
    }

    /**
     * Pushes the player's own balance to their client.
     */
    public static void sendOwn(ServerPlayer player) {
        // The flag is true here for the player's own balance and false in sendAtm for an ATM view.
        // Amounts travel as decimal strings so BigInteger values of any size survive.
        PacketDistributor.sendToPlayer(player, new BankSyncPayload(
                true, balance(player.server, player.getUUID()).toString()));
    }

    /**
     * Pushes the player's wallet total to their client.
     */
    public static void sendWallet(ServerPlayer player, BigInteger cents) {
        // The wallet total is sent as given; nothing is read from the bank.
        PacketDistributor.sendToPlayer(player, new WalletBalancePayload(cents.toString()));
    }

    /**
     * Pushes an account's balance to one client as the ATM balance. A {@code null}
     * account reads as zero.
     */
    public static void sendAtm(ServerPlayer viewer, UUID account) {
        BigInteger value = account == null ? BigInteger.ZERO : balance(viewer.server, account);
        PacketDistributor.sendToPlayer(viewer, new BankSyncPayload(false, value.toString()));
    }
}
