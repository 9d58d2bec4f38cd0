package dalvevio.ultimatemodadditions.currency;

import java.util.List;

import dalvevio.ultimatemodadditions.config.UMAConfig;
import dalvevio.ultimatemodadditions.data.DifficultyProfile;
import dalvevio.ultimatemodadditions.data.MobRule;
import dalvevio.ultimatemodadditions.registry.UMAItems;

import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.common.Tags;

/**
 * Rolls the physical-cash drops of killed mobs and of chest loot. Each denomination has
 * an independent chance and a count drawn from a linear formula, so the drop-chance
 * settings of the config balance the mod's economy directly.
 */
public final class CashDrops {
    private CashDrops() {
    }

    /**
     * Rolls the coins a killed mob drops.
     *
     * <p>With a contributed {@link MobRule} the drops are exactly the rule's; the chance
     * multipliers do not apply. Without a rule, each denomination rolls on its configured
     * chance.</p>
     *
     * @param entity     the killed mob
     * @param rule       its compiled coin rule, or {@code null}
     * @param difficulty the difficulty profile of the kill: its coin multiplier scales
     *                   the amount of every coin drop; a zero multiplier drops nothing
     * @param playerKill whether a player dealt the final blow
     * @param inColiseum whether the mob is in the Coliseum
     * @param output     the loot list to add to
     */
    public static void addMobDrops(LivingEntity entity, MobRule rule,
                                   DifficultyProfile difficulty,
                                   boolean playerKill, boolean inColiseum, List<ItemStack> output) {
        // The gates run in order: coins enabled, Coliseum-only, player kill, and then the
        // dimension blacklist. Any failed gate returns before a random value is drawn.
        if (!UMAConfig.COMMON.coinsEnabled.get()) {
            return;
        }

        if (UMAConfig.COMMON.coinsColiseumOnly.get() && !inColiseum) {
            return;
        }

        if (UMAConfig.COMMON.coinsOnlyFromPlayerKills.get() && !playerKill) {
            return;
        }

        // A dimension on the blacklist drops nothing at all, contributed rules included.
        String dimension = entity.level().dimension().location().toString();
        if (UMAConfig.COMMON.cashDimensionBlacklist.get().contains(dimension)) {
            return;
        }

        RandomSource random = entity.getRandom();

        // A rule with an empty coin list does not suppress drops. It falls through to the
        // configured per-denomination chances.
        if (rule != null && !rule.coins().isEmpty()) {
            for (MobRule.CoinDrop coin : rule.coins()) {
                // nextFloat is in [0, 1), so a chance of 1 always drops and a chance of 0 never
                // does.
                if (random.nextFloat() >= coin.chance()) {
                    continue;
                }

                // The rule's sampled count is still scaled by the difficulty multiplier. Only the
                // chance multipliers are skipped.
                int count = scaled(coin.count().sample(random), difficulty);
                if (count > 0) {
                    output.add(new ItemStack(UMAItems.cashByKey(coin.tier()), count));
                }
            }

            return;
        }

        double multiplier = UMAConfig.COMMON.cashChanceMultiplier.get();
        // The boss multiplier stacks on top of the global multiplier. Because the result is capped
        // at 1.0 below, very high settings simply mean a certain drop.
        if (entity.getType().is(Tags.EntityTypes.BOSSES)) {
            multiplier *= UMAConfig.COMMON.cashBossChanceMultiplier.get();
        }

        // cashMaxCount must be at least 1, because nextInt(max) throws for a bound of zero or
        // less.
        int max = UMAConfig.COMMON.cashMaxCount.get();

        // Each denomination rolls independently, so one kill can drop several denominations.
        for (Denomination denomination : Denomination.values()) {
            double chance = Math.min(1.0, UMAConfig.COMMON.cashDropChance(denomination) * multiplier);
            if (random.nextDouble() >= chance) {
                continue;
            }

            // Linear count: 1 to max, then scaled by the difficulty.
            int count = scaled(1 + random.nextInt(max), difficulty);
            if (count > 0) {
                output.add(new ItemStack(UMAItems.cash(denomination), count));
            }
        }
    }

    /**
     * Rolls the cash a chest contributes: a denomination weighted by the drop chances and
     * a count within the configured chest range.
     *
     * @return the rolled stack, or empty when every drop chance is zero
     */
    public static ItemStack randomChestCash(RandomSource random) {
        double total = 0.0;
        for (Denomination denomination : Denomination.values()) {
            total += UMAConfig.COMMON.cashDropChance(denomination);
        }

        // The roll order is fixed (the enum order, a weighted roll): one double
        // picks the denomination, one int picks the count.
        if (total <= 0.0) {
            return ItemStack.EMPTY;
        }

        // This is a weighted pick. For example, with chances of 0.2 and 0.6 (total 0.8), a pick of
        // 0.5 leaves 0.3 after the first subtraction and −0.3 after the second, which selects the
        // second denomination.
        double pick = random.nextDouble() * total;
        // This starting value is kept only if rounding leaves pick above zero after every
        // subtraction.
        Denomination chosen = Denomination.C5;
        for (Denomination denomination : Denomination.values()) {
            pick -= UMAConfig.COMMON.cashDropChance(denomination);
            if (pick <= 0.0) {
                chosen = denomination;

                break;
            }
        }

        int min = UMAConfig.COMMON.cashChestMinCount.get();
        // A configured max below the min is raised to the min, giving a fixed count.
        int max = Math.max(min, UMAConfig.COMMON.cashChestMaxCount.get());
        // For example, a min of 2 and a max of 5 gives nextInt(4), so the count is 2 to 5.
        int count = min + (max > min ? random.nextInt(max - min + 1) : 0);

        return new ItemStack(UMAItems.cash(chosen), count);
    }

    /**
     * Scales a rolled coin amount by the kill's difficulty multiplier, rounding to the
     * nearest coin. Any positive multiplier keeps at least one coin (it was rolled).
     */
    private static int scaled(int amount, DifficultyProfile difficulty) {
        double multiplier = difficulty.coinMultiplier();
        // A zero or negative multiplier drops nothing rather than rounding up to one coin.
        if (multiplier <= 0.0) {
            return 0;
        }

        // For example, 3 coins × 0.5 rounds 1.5 up to 2, and 1 coin × 0.1 rounds to 0 and is then
        // raised to 1.
        return Math.max(1, (int) Math.round(amount * multiplier));
    }
}
