/*
 * Registers one cash item per Denomination and keeps each holder in an EnumMap keyed by
 * denomination. It then registers the wallet, the debit card, the key and the skill tome. cash and
 * cashByKey map a denomination, or its key, to the registered item. A cash item shows its tooltip
 * picture only while a common config flag is on.
 */
package dalvevio.ultimatemodadditions.registry;

import java.util.EnumMap;
import java.util.Map;
import java.util.Optional;

import dalvevio.ultimatemodadditions.UMA;
import dalvevio.ultimatemodadditions.config.UMAConfig;
import dalvevio.ultimatemodadditions.currency.CashPreview;
import dalvevio.ultimatemodadditions.currency.DebitCardItem;
import dalvevio.ultimatemodadditions.currency.Denomination;
import dalvevio.ultimatemodadditions.currency.WalletItem;
import dalvevio.ultimatemodadditions.skills.SkillTomeItem;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/** The mod's items: one per cash denomination, the wallet, the debit card and the rest. */
public final class UMAItems {
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(Registries.ITEM, UMA.MODID);

    /**
     * Filled once by the static block below, with an entry for every Denomination value.
     */
    private static final Map<Denomination, DeferredHolder<Item, Item>> CASH = new EnumMap<>(Denomination.class);

    static {
        // Static initialisers run in source order, so the cash items join ITEMS after ITEMS exists
        // and before WALLET. Each lambda captures its own loop variable.
        for (Denomination denomination : Denomination.values()) {
            CASH.put(denomination, ITEMS.register(denomination.itemName(), () -> new CashItem(denomination)));
        }
    }

    /**
     * stacksTo(1) keeps each wallet in its own stack.
     */
    public static final DeferredHolder<Item, Item> WALLET = ITEMS.register("wallet",
        () -> new WalletItem(new Item.Properties().stacksTo(1)));
    public static final DeferredHolder<Item, Item> DEBIT_CARD = ITEMS.register("debit_card",
        () -> new DebitCardItem(new Item.Properties().stacksTo(1)));
    public static final DeferredHolder<Item, Item> COLISEUM_KEY = ITEMS.register("coliseum_key",
        () -> new Item(new Item.Properties()));
    public static final DeferredHolder<Item, Item> SKILL_TOME = ITEMS.register("skill_tome",
        () -> new SkillTomeItem(new Item.Properties()));

    private UMAItems() {}

    /** The cash item of this denomination. */
    public static Item cash(Denomination denomination) {
        // The map has every denomination, so the lookup itself never misses. The holder's get is
        // only valid once items have registered.
        return CASH.get(denomination).get();
    }

    /** The cash item whose denomination has this key. */
    public static Item cashByKey(String key) {
        // Scans the enum in declaration order and returns the first match. A key that matches
        // nothing throws IllegalArgumentException instead of returning null.
        for (Denomination denomination : Denomination.values()) {
            if (denomination.key().equals(key)) {
                return cash(denomination);
            }
        }
        throw new IllegalArgumentException("Unknown cash key " + key);
    }

    /** A coin or bill, whose tooltip shows its picture. */
    private static final class CashItem extends Item {
        private final Denomination denomination;

        CashItem(Denomination denomination) {
            super(new Item.Properties());
            this.denomination = denomination;
        }

        @Override
        public Optional<TooltipComponent> getTooltipImage(ItemStack stack) {
            // The config flag is read on every call. When it is off, the empty Optional means no
            // picture.
            return UMAConfig.COMMON.cashPreview.get() ? Optional.of(CashPreview.of(denomination)) : Optional.empty();
        }
    }
}
