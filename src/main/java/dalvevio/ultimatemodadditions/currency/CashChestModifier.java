package dalvevio.ultimatemodadditions.currency;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;
import java.util.regex.Pattern;

import dalvevio.ultimatemodadditions.UMA;
import dalvevio.ultimatemodadditions.config.UMAConfig;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.neoforged.neoforge.common.loot.IGlobalLootModifier;
import net.neoforged.neoforge.common.loot.LootModifier;

/**
 * Adds a random denomination of physical cash to chest-like loot tables with a
 * configurable chance, count, blacklist and whitelist.
 *
 * <p>A table counts as a chest when it has an origin, no block state and no damage
 * source, and its path is outside the blocks, entities, gameplay and archaeology
 * folders.</p>
 */
public class CashChestModifier extends LootModifier {
    public static final MapCodec<CashChestModifier> CODEC = RecordCodecBuilder.mapCodec(instance ->
            LootModifier.codecStart(instance).apply(instance, CashChestModifier::new));

    /** Loot table path prefixes treated as "not a chest". */
    private static final List<String> EXCLUDED_PREFIXES = List.of(
            "blocks/", "entities/", "gameplay/", "archaeology/");

    public CashChestModifier(LootItemCondition[] conditions) {
        super(conditions);
    }

    @Override
    protected ObjectArrayList<ItemStack> doApply(ObjectArrayList<ItemStack> loot, LootContext context) {
        // The cheap config and context checks run first. The regex patterns are compiled only for
        // tables that pass.
        if (!UMAConfig.COMMON.cashChestsEnabled.get() || !isChestLike(context)) {
            return loot;
        }

        // The patterns are matched against the full id, with its namespace, such as
        // "minecraft:chests/…". The prefix check in isChestLike uses only the path.
        ResourceLocation table = context.getQueriedLootTableId();
        if (!tableAllowed(table.toString())) {
            return loot;
        }

        // nextDouble is in [0, 1), so a chance of 0 never adds cash and a chance of 1 always does.
        if (context.getRandom().nextDouble() >= UMAConfig.COMMON.cashChestChance.get()) {
            return loot;
        }

        ItemStack cash = CashDrops.randomChestCash(context.getRandom());
        if (!cash.isEmpty()) {
            loot.add(cash);
        }

        return loot;
    }

    /**
     * A chest has an origin (it is placed in the world), nothing was broken to reach it,
     * nothing died, and its loot table is not under an excluded path prefix.
     */
    private static boolean isChestLike(LootContext context) {
        // A broken block (block state) or a death (damage source) rules the table out even when it
        // has an origin.
        if (!context.hasParam(LootContextParams.ORIGIN)
                || context.hasParam(LootContextParams.BLOCK_STATE)
                || context.hasParam(LootContextParams.DAMAGE_SOURCE)) {
            return false;
        }

        String path = context.getQueriedLootTableId().getPath();
        for (String prefix : EXCLUDED_PREFIXES) {
            if (path.startsWith(prefix)) {
                return false;
            }
        }

        return true;
    }

    /**
     * A blacklisted table is never allowed; otherwise an empty whitelist allows every
     * table, and a non-empty one only the tables it matches.
     */
    private static boolean tableAllowed(String table) {
        // The blacklist is checked first, so a table on both lists is refused.
        for (String pattern : UMAConfig.COMMON.cashChestBlacklist.get()) {
            if (matches(pattern, table)) {
                return false;
            }
        }

        List<? extends String> whitelist = UMAConfig.COMMON.cashChestWhitelist.get();
        if (whitelist.isEmpty()) {
            return true;
        }

        for (String pattern : whitelist) {
            if (matches(pattern, table)) {
                return true;
            }
        }

        return false;
    }

    private static boolean matches(String pattern, String table) {
        try {
            // matches() must cover the whole id, not a substring. Each pattern is compiled again
            // on every call.
            return Pattern.compile(pattern).matcher(table).matches();
        } catch (IllegalArgumentException exception) {
            // An invalid pattern is logged each time it is evaluated and counts as no match. An
            // invalid blacklist entry therefore blocks nothing, and an invalid whitelist entry
            // allows nothing.
            UMA.LOGGER.warn("Invalid loot table pattern in the config: {}", pattern);

            return false;
        }
    }

    @Override
    public MapCodec<? extends IGlobalLootModifier> codec() {
        return CODEC;
    }
}
