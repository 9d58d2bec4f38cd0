package dalvevio.ultimatemodadditions.data;

import java.util.List;

import net.minecraft.util.valueproviders.IntProvider;

/**
 * A mob's compiled coin rule: the coins it drops instead of the configured chances. No rule is
 * loaded in this version, so CashDrops always receives none.
 */
public record MobRule(List<CoinDrop> coins) {
    /** One coin drop: the cash key, its chance and its count. */
    public record CoinDrop(String tier, float chance, IntProvider count) {}
}
