// Stand-in for the game's VillagerTrades: the trade listings of each profession by villager level.
package net.minecraft.world.entity.npc;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.trading.MerchantOffer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.village.VillagerTradesEvent;

public final class VillagerTrades {
    /** Listings per profession and level. No vanilla trades are carried here; the trades event fills it. */
    public static final Map<VillagerProfession, Int2ObjectMap<ItemListing[]>> TRADES = new HashMap<>();
    /** TRADES as it was before the first trades event, the start of every later one. */
    private static Map<VillagerProfession, Int2ObjectMap<ItemListing[]>> base;

    private VillagerTrades() {}

    /** One possible trade: makes an offer for a trader, or null when it cannot. */
    public interface ItemListing {
        MerchantOffer getOffer(Entity trader, RandomSource random);
    }

    /** Stand-in only: whether the trades events were posted since start. */
    public static synchronized boolean posted() {
        return base != null;
    }

    /**
     * Stand-in only (the loader does this when a server starts): posts a VillagerTradesEvent on
     * NeoForge.EVENT_BUS for every registered profession, starting from its listings before any
     * such event, and keeps in TRADES what the handlers leave. Safe to call again (on /reload).
     */
    public static synchronized void postTradesEvents() {
        if (base == null) base = new HashMap<>(TRADES);
        for (VillagerProfession profession : BuiltInRegistries.VILLAGER_PROFESSION) {
            Int2ObjectMap<ItemListing[]> current = base.getOrDefault(profession, new Int2ObjectOpenHashMap<>());
            Int2ObjectMap<List<ItemListing>> trades = new Int2ObjectOpenHashMap<>();
            for (int level = VillagerData.MIN_VILLAGER_LEVEL; level <= VillagerData.MAX_VILLAGER_LEVEL; level++) {
                ItemListing[] listings = current.get(level);
                trades.put(level, listings == null ? new ArrayList<>() : new ArrayList<>(List.of(listings)));
            }
            NeoForge.EVENT_BUS.post(new VillagerTradesEvent(trades, profession));
            Int2ObjectMap<ItemListing[]> result = new Int2ObjectOpenHashMap<>();
            trades.forEach((level, listings) -> result.put((int) level, listings.toArray(new ItemListing[0])));
            TRADES.put(profession, result);
        }
    }
}
