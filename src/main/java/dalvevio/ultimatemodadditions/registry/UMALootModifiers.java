/*
 * Registers the codec for the cash chest loot modifier in NeoForge's global loot modifier
 * serializer registry under the ultimatemodadditions namespace. register must be called on the mod
 * event bus during startup; until then the deferred entry is only queued and CASH_IN_CHESTS cannot
 * be resolved.
 */
package dalvevio.ultimatemodadditions.registry;

import com.mojang.serialization.MapCodec;

import dalvevio.ultimatemodadditions.currency.CashChestModifier;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.loot.IGlobalLootModifier;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

/** Global loot modifier serializers. */
public final class UMALootModifiers {

    public static final DeferredRegister<MapCodec<? extends IGlobalLootModifier>> SERIALIZERS =
            DeferredRegister.create(NeoForgeRegistries.Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS,
                    "ultimatemodadditions");

    /** Adds cash to chest loot. */
    public static final DeferredHolder<MapCodec<? extends IGlobalLootModifier>, MapCodec<CashChestModifier>>
            CASH_IN_CHESTS = SERIALIZERS.register("cash_in_chests", () -> CashChestModifier.CODEC);

    private UMALootModifiers() {}

    public static void register(IEventBus modBus) {
        SERIALIZERS.register(modBus);
    }
}
