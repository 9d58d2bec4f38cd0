// Stand-in for the game's Villager: a mob with a profession, a level and trade offers.
package net.minecraft.world.entity.npc;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraft.world.level.Level;

public class Villager extends Mob {
    private VillagerData villagerData = new VillagerData(VillagerProfession.NONE, VillagerData.MIN_VILLAGER_LEVEL);
    private MerchantOffers offers;

    public Villager(EntityType<? extends Villager> type, Level level) {
        super(type, level);
    }

    public VillagerData getVillagerData() {
        return villagerData;
    }

    /** A new profession drops the offers; they are made again from the new profession's trades. */
    public void setVillagerData(VillagerData data) {
        if (data.getProfession() != villagerData.getProfession()) offers = null;
        this.villagerData = data;
    }

    /**
     * The offers, made on first use from VillagerTrades.TRADES (the trades events are posted first
     * if the server has not yet): every listing of each level up to the villager's.
     */
    public MerchantOffers getOffers() {
        if (offers == null) {
            offers = new MerchantOffers();
            updateTrades();
        }
        return offers;
    }

    public void setOffers(MerchantOffers offers) {
        this.offers = offers;
    }

    protected void updateTrades() {
        if (!VillagerTrades.posted()) VillagerTrades.postTradesEvents();
        Int2ObjectMap<VillagerTrades.ItemListing[]> byLevel = VillagerTrades.TRADES.get(villagerData.getProfession());
        if (byLevel == null) return;
        for (int level = VillagerData.MIN_VILLAGER_LEVEL; level <= villagerData.getLevel(); level++) {
            VillagerTrades.ItemListing[] listings = byLevel.get(level);
            if (listings == null) continue;
            for (VillagerTrades.ItemListing listing : listings) {
                MerchantOffer offer = listing.getOffer(this, getRandom());
                if (offer != null) offers.add(offer);
            }
        }
    }
}
