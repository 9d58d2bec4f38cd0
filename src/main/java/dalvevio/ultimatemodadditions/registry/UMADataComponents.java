package dalvevio.ultimatemodadditions.registry;

import com.mojang.serialization.Codec;

import dalvevio.ultimatemodadditions.UMA;
import dalvevio.ultimatemodadditions.currency.CardOwner;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.codec.ByteBufCodecs;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/** Data stored on item stacks: saved with their codecs and synced to the client. */
public final class UMADataComponents {
    public static final DeferredRegister<DataComponentType<?>> COMPONENTS =
        DeferredRegister.create(Registries.DATA_COMPONENT_TYPE, UMA.MODID);

    /** The account a debit card is bound to. */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<CardOwner>> CARD_OWNER =
        COMPONENTS.register("card_owner", () -> DataComponentType.<CardOwner>builder()
            .persistent(CardOwner.CODEC).networkSynchronized(CardOwner.STREAM_CODEC).build());

    /** A wallet's balance in cents, as a decimal string. */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<String>> WALLET_BALANCE =
        COMPONENTS.register("wallet_balance", () -> DataComponentType.<String>builder()
            .persistent(Codec.STRING).networkSynchronized(ByteBufCodecs.STRING_UTF8).build());

    /** The skill points a skill tome grants. */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Integer>> SKILL_POINTS =
        COMPONENTS.register("skill_points", () -> DataComponentType.<Integer>builder()
            .persistent(Codec.INT).networkSynchronized(ByteBufCodecs.VAR_INT).build());

    private UMADataComponents() {}
}
