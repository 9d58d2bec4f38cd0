/*
 * Turns the configured Flashero trade lines into villager trade listings. Each line is trimmed and
 * matched against TRADE, its two denomination keys are resolved by exact, and its counts are
 * range-checked. Only then does it become a BasicItemListing of cash for cash, using the
 * configured use limit and xp. A line that fails any check is logged and skipped, and the
 * remaining lines still load.
 */
package dalvevio.ultimatemodadditions.currency;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import dalvevio.ultimatemodadditions.UMA;
import dalvevio.ultimatemodadditions.config.UMAConfig;
import dalvevio.ultimatemodadditions.registry.UMAItems;

import net.minecraft.world.entity.npc.VillagerTrades;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.common.BasicItemListing;

/**
 * The Flashero trade table: config lines of the form
 * {@code <count>x<denomination>=<count>x<denomination>} read give→get and map
 * onto cash denominations. Malformed lines, unknown denominations and counts
 * outside 1–64 are skipped with a warning.
 */
public final class FlasheroTrades {
    /**
     * Counts are capped at nine digits, so Integer.parseInt cannot overflow, and keys may only
     * hold lowercase letters, digits and underscores.
     */
    private static final Pattern TRADE = Pattern.compile("(\\d{1,9})x([a-z0-9_]+)=(\\d{1,9})x([a-z0-9_]+)");

    private FlasheroTrades() {}

    /** Freshly built listings from the current config, for both the trade event and offer syncing. */
    public static List<VillagerTrades.ItemListing> listings() {
        List<VillagerTrades.ItemListing> listings = new ArrayList<>();
        if (!UMAConfig.COMMON.flasheroEnabled.get()) return listings;

        int maxUses = UMAConfig.COMMON.flasheroMaxUses.get();
        int xp = UMAConfig.COMMON.flasheroXp.get();
        for (String entry : UMAConfig.COMMON.flasheroTrades.get()) {
            Matcher matcher = TRADE.matcher(entry.trim());
            if (!matcher.matches()) {
                UMA.LOGGER.warn("Skipping malformed Flashero trade '{}'", entry);
                continue;
            }
            Denomination give = exact(matcher.group(2));
            Denomination get = exact(matcher.group(4));
            if (give == null || get == null) {
                UMA.LOGGER.warn("Skipping Flashero trade '{}': unknown denomination", entry);
                continue;
            }
            int giveCount = Integer.parseInt(matcher.group(1));
            int getCount = Integer.parseInt(matcher.group(3));
            // The regex already rules out signs, so this catches 0 and anything above a stack; a
            // count of 100 parses fine and is rejected here.
            if (giveCount < 1 || getCount < 1 || giveCount > 64 || getCount > 64) {
                UMA.LOGGER.warn("Skipping Flashero trade '{}': counts must be between 1 and 64", entry);
                continue;
            }
            // The first pair is the price and the second is what the villager hands over; a 0.0
            // price multiplier keeps demand and reputation from moving the price.
            listings.add(new BasicItemListing(
                    new ItemStack(UMAItems.cash(give), giveCount),
                    new ItemStack(UMAItems.cash(get), getCount),
                    maxUses, xp, 0.0f));
        }
        return listings;
    }

    /**
     * Case-sensitive linear search; null marks an unknown key.
     */
    private static Denomination exact(String key) {
        for (Denomination denomination : Denomination.values()) {
            if (denomination.key().equals(key)) return denomination;
        }
        return null;
    }
}
