/*
 * Keeps three client-side BigInteger balances in static fields that all start at zero. accept and
 * acceptWallet overwrite them with exactly the value passed in, and own, atm and wallet return the
 * last stored value.
 */
package dalvevio.ultimatemodadditions.network;

import java.math.BigInteger;

public final class ClientBank {
    private static BigInteger own = BigInteger.ZERO;
    private static BigInteger atm = BigInteger.ZERO;
    private static BigInteger wallet = BigInteger.ZERO;

    private ClientBank() {}

    /**
     * A true flag replaces own and false replaces atm, leaving the other balance unchanged; a null
     * argument is stored as is.
     */
    public static void accept(boolean ownAccount, BigInteger cents) {
        if (ownAccount) {
            own = cents;
        } else {
            atm = cents;
        }
    }

    public static void acceptWallet(BigInteger cents) {
        wallet = cents;
    }

    public static BigInteger wallet() {
        return wallet;
    }

    public static BigInteger own() {
        return own;
    }

    public static BigInteger atm() {
        return atm;
    }
}
