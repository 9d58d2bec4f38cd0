package dalvevio.ultimatemodadditions.currency;

/** The cash items, smallest first, each worth a fixed number of cents. */
public enum Denomination {
    C5("5_centavos", 5, Kind.COIN),
    C10("10_centavos", 10, Kind.COIN),
    C25("25_centavos", 25, Kind.COIN),
    C50("50_centavos", 50, Kind.COIN),
    PE2("2_pe", 200, Kind.COIN),
    M2("2_mangos", 200, Kind.BILL),
    PE5("5_pe", 500, Kind.COIN),
    M5("5_mangos", 500, Kind.BILL),
    PE10("10_pe", 1_000, Kind.COIN),
    M10("10_mangos", 1_000, Kind.BILL),
    M20("20_mangos", 2_000, Kind.BILL),
    M50("50_mangos", 5_000, Kind.BILL),
    M100("100_mangos", 10_000, Kind.BILL),
    L1("1_lucas", 100_000, Kind.BILL),
    L2("2_lucas", 200_000, Kind.BILL),
    L10("10_lucas", 1_000_000, Kind.BILL),
    L20("20_lucas", 2_000_000, Kind.BILL);

    /** Coins are drawn square; bills are wide. */
    public enum Kind { COIN, BILL }

    private final String name;
    private final long cents;
    private final Kind kind;

    Denomination(String name, long cents, Kind kind) {
        this.name = name;
        this.cents = cents;
        this.kind = kind;
    }

    /** The path of this cash item's id. */
    public String itemName() {
        return name;
    }

    /** The key that config lines and {@code UMAItems.cashByKey} use. */
    public String key() {
        return name;
    }

    public long cents() {
        return cents;
    }

    public Kind kind() {
        return kind;
    }

    /** The denomination whose value is nearest to this many mangos; a tie goes to the smaller. */
    public static Denomination nearestToMangos(long mangos) {
        long cents = mangos * 100;
        Denomination nearest = C5;
        for (Denomination denomination : values()) {
            if (Math.abs(denomination.cents - cents) < Math.abs(nearest.cents - cents)) {
                nearest = denomination;
            }
        }
        return nearest;
    }
}
