package dalvevio.ultimatemodadditions.currency;

import java.math.BigInteger;

import dalvevio.ultimatemodadditions.config.UMAConfig;

/**
 * Central wealth numbers. All money is tracked in cents ({@code 100 cents = 1 mango});
 * balances are BigInteger-backed so they can grow far beyond a long.
 */
public final class Wealth {
    /** The largest value a {@code long} holds. */
    private static final BigInteger LONG_MAX = BigInteger.valueOf(Long.MAX_VALUE);

    private static final BigInteger CENTS_PER_MANGO = BigInteger.valueOf(100);

    private Wealth() {
    }

    /** Mangos to cents (x100) — exact at any size. */
    public static BigInteger centsOfMangos(BigInteger mangos) {
        return mangos.multiply(CENTS_PER_MANGO);
    }

    /** Max the wallet stores, in cents. */
    public static BigInteger walletCapacity() {
        // Read from config on each call, so a changed limit applies at the next deposit.
        return capacity(UMAConfig.COMMON.walletMaxBalance.get());
    }

    /** Max the bank stores, in cents. */
    public static BigInteger bankCapacity() {
        return capacity(UMAConfig.COMMON.bankMaxBalance.get());
    }

    /** Converts a configured mango limit to cents, falling back to a fixed limit when it is malformed. */
    private static BigInteger capacity(String mangos) {
        try {
            // The config gives whole mangos, so "5" becomes 500 cents.
            return centsOfMangos(new BigInteger(mangos));
        } catch (NumberFormatException e) {
            // A fixed limit is used when the configured text is not a valid integer, and it goes
            // through the same x100 conversion.
            return centsOfMangos(new BigInteger("100000000000000000000000000000000"));
        }
    }

    /** Clamps a value to what a {@code long} can hold. */
    public static long clamp(BigInteger value) {
        // Only the upper end is clamped. Anything above Long.MAX_VALUE becomes Long.MAX_VALUE.
        return value.compareTo(LONG_MAX) > 0 ? Long.MAX_VALUE : value.longValue();
    }

    /** Parses a decimal cents string, treating a malformed or negative value as zero. */
    public static BigInteger parse(String cents) {
        try {
            BigInteger value = new BigInteger(cents);
            return value.signum() < 0 ? BigInteger.ZERO : value;
        } catch (NumberFormatException e) {
            return BigInteger.ZERO;
        }
    }
}
