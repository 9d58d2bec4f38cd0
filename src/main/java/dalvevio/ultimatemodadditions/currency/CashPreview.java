package dalvevio.ultimatemodadditions.currency;

import dalvevio.ultimatemodadditions.UMA;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.tooltip.TooltipComponent;

/**
 * The picture a coin, a banknote, the wallet or the debit card shows in its item tooltip.
 */
public record CashPreview(ResourceLocation texture, int width, int height) implements TooltipComponent {
    /** Coin texture size. */
    private static final int COIN_SIZE = 64;

    /** Bill texture size, wide. */
    private static final int BILL_WIDTH = 96;

    /**
     * Bill texture height. Any non-coin denomination uses the bill size.
     */
    private static final int BILL_HEIGHT = 40;

    /**
     * The wallet texture is square.
     */
    private static final int WALLET_SIZE = 96;

    /** Card texture size, wide. */
    private static final int CARD_WIDTH = 96;

    /**
     * Card texture height.
     */
    private static final int CARD_HEIGHT = 60;

    public static CashPreview of(Denomination denomination) {
        // The texture name is the denomination's item name, so each denomination needs a matching
        // file under textures/gui/cash.
        ResourceLocation texture = texture(denomination.itemName());

        // Only coins are drawn square; every other kind uses the bill dimensions.
        if (denomination.kind() == Denomination.Kind.COIN) {
            return new CashPreview(texture, COIN_SIZE, COIN_SIZE);
        }

        return new CashPreview(texture, BILL_WIDTH, BILL_HEIGHT);
    }

    public static CashPreview wallet() {
        return new CashPreview(texture("wallet"), WALLET_SIZE, WALLET_SIZE);
    }

    public static CashPreview card() {
        return new CashPreview(texture("debit_card"), CARD_WIDTH, CARD_HEIGHT);
    }

    private static ResourceLocation texture(String name) {
        return UMA.id("textures/gui/cash/" + name + ".png");
    }
}
