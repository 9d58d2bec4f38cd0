package dalvevio.ultimatemodadditions.currency;

import java.util.ArrayList;

import dalvevio.ultimatemodadditions.config.UMAConfig;
import dalvevio.ultimatemodadditions.registry.UMAVillagers;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerTrades;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.EntityTickEvent;
import net.neoforged.neoforge.event.village.VillagerTradesEvent;

@EventBusSubscriber(modid = "ultimatemodadditions")
public final class FlasheroEvents {
    /** How often, in ticks, a villager is checked for size / trade / name drift. */
    private static final int NAME_CHECK_INTERVAL = 40;
    private static final String TRADES_TAG = "uma_flashero_trades";

    private FlasheroEvents() {}

    @SubscribeEvent
    public static void onTrades(VillagerTradesEvent event) {
        if (event.getType() != UMAVillagers.FLASHERO.get()) return;
        // Flashero trades are appended at level 1, and the level list is created if the event has
        // none.
        event.getTrades().computeIfAbsent(1, level -> new ArrayList<>()).addAll(FlasheroTrades.listings());
    }

    @SubscribeEvent
    public static void onVillagerTick(EntityTickEvent.Post event) {
        if (!(event.getEntity() instanceof Villager villager)
                || villager.level().isClientSide || villager.tickCount % NAME_CHECK_INTERVAL != 0) return;
        // While disabled, villagers keep whatever scale, offers and name they last received.
        if (!UMAConfig.COMMON.flasheroEnabled.get()) return;
        if (villager.getVillagerData().getProfession() != UMAVillagers.FLASHERO.get()) return;

        // Live config, so tuning changes reach villagers already in the world.
        // The base is only set when it drifts from the configured scale.
        AttributeInstance size = villager.getAttribute(Attributes.SCALE);
        double scale = UMAConfig.COMMON.flasheroScale.get();
        // The tolerance keeps the base value from being rewritten over floating-point rounding. A
        // villager without the scale attribute is left as is.
        if (size != null && Math.abs(size.getBaseValue() - scale) > 1e-4d) size.setBaseValue(scale);

        syncOffers(villager);

        // Re-applied every check, so a different name does not stick.
        var name = Component.literal(UMAConfig.COMMON.flasheroName.get());
        if (!name.equals(villager.getCustomName())) {
            villager.setCustomName(name);
            villager.setCustomNameVisible(true);
        }
    }

    /**
     * Replaces the offers only when the trade config changes, so config edits
     * reach villagers already in the world without resetting used stock on
     * every check.
     */
    private static void syncOffers(Villager villager) {
        // The signature covers the trade lines, max uses and XP. A change to any of them triggers
        // a rebuild.
        String signature = UMAConfig.COMMON.flasheroTrades.get().hashCode()
                + ":" + UMAConfig.COMMON.flasheroMaxUses.get()
                + ":" + UMAConfig.COMMON.flasheroXp.get();
        CompoundTag data = villager.getPersistentData();
        // A villager with no stored signature never matches, so its offers are rebuilt once on its
        // first check.
        if (signature.equals(data.getString(TRADES_TAG))) return;

        MerchantOffers offers = new MerchantOffers();
        for (VillagerTrades.ItemListing listing : FlasheroTrades.listings()) {
            MerchantOffer offer = listing.getOffer(villager, villager.getRandom());
            // Listings that yield no offer are dropped.
            if (offer != null) offers.add(offer);
        }
        // This replaces every offer the villager had, and their used counts start over.
        villager.setOffers(offers);
        data.putString(TRADES_TAG, signature);
    }
}
