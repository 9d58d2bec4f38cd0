/*
 * Keeps items from old saves loadable by aliasing each legacy coin id to a current denomination
 * item when the item registry fires its RegisterEvent. Each legacy id's value goes through
 * Denomination.nearestToMangos, and that denomination's item name becomes the alias target.
 */
package dalvevio.ultimatemodadditions.registry;

import java.util.Map;

import dalvevio.ultimatemodadditions.UMA;
import dalvevio.ultimatemodadditions.currency.Denomination;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.registries.RegisterEvent;

/**
 * Save-compat aliases: legacy {@code ultimatemodadditions:coin_*} item ids map to the
 * denomination nearest to their value.
 */
@EventBusSubscriber(modid = "ultimatemodadditions")
public final class UMAMigration {

    private static final Map<String, Long> LEGACY_COINS = Map.of(
            "coin_10", 10L, "coin_20", 20L, "coin_50", 50L, "coin_100", 100L, "coin_200", 200L,
            "coin_500", 500L, "coin_1000", 1000L, "coin_10000", 10000L, "coin_20000", 20000L);

    private UMAMigration() {}

    @SubscribeEvent
    public static void onRegister(RegisterEvent event) {
        // RegisterEvent fires once per registry, so this check keeps the aliases from being added
        // during other registries' events.
        if (!event.getRegistryKey().equals(Registries.ITEM)) return;
        LEGACY_COINS.forEach((legacy, mangos) -> BuiltInRegistries.ITEM.addAlias(
                UMA.id(legacy),
                UMA.id(Denomination.nearestToMangos(mangos).itemName())));
    }
}
