package dalvevio.ultimatemodadditions.currency;

import dalvevio.ultimatemodadditions.data.TradeOffer;
import dalvevio.ultimatemodadditions.registry.UMATags;

/** Rules of the exchanges. */
public final class ExchangeLogic {
    private ExchangeLogic() {}

    /** Whether the trade's result may be bought: not when it is tagged not purchasable. */
    public static boolean purchasable(TradeOffer trade) {
        return !trade.result().asStack().is(UMATags.NOT_PURCHASABLE);
    }
}
