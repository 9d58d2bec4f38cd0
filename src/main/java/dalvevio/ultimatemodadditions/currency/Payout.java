package dalvevio.ultimatemodadditions.currency;

import java.math.BigInteger;

import dalvevio.ultimatemodadditions.config.UMAConfig;

import net.minecraft.server.level.ServerPlayer;

/**
 * Where a stand's money goes: into the shopkeeper's account when that is the
 * target and the bank is enabled, otherwise into their inventory as cash.
 * Returns the amount actually paid out.
 */
public final class Payout {
    private Payout() {}

    public static BigInteger give(ServerPlayer player, BigInteger cents, UMAConfig.PayTarget target) {
        // Zero or negative amounts pay nothing.
        if (cents.signum() <= 0) return BigInteger.ZERO;
        if (target == UMAConfig.PayTarget.ACCOUNT && UMAConfig.COMMON.bankEnabled.get()) {
            // The account may accept less than offered, and the return value reflects what it
            // took.
            return BankService.deposit(player.server, player.getUUID(), cents);
        }
        // Cash is clamped to the long range, so the returned amount can be less than cents.
        long loose = Wealth.clamp(cents);
        Money.give(player, loose);
        return BigInteger.valueOf(loose);
    }
}
