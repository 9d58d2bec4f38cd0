/*
 * Reads the mod's data-pack folders on each server data reload and holds each folder as an
 * unmodifiable map behind its own volatile static field. reload loads the jobs, daily, shop,
 * trades and skill XP folders into this class and hands the skills and skill requirement maps to
 * SyncedData. After that it invalidates ModShops and calls every module's onDataReload. Until the
 * first reload, each getter returns an empty map. After a reload, each getter returns whatever map
 * was last published.
 */
package dalvevio.ultimatemodadditions.data;

import java.io.Reader;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.JsonOps;

import dalvevio.ultimatemodadditions.UMA;
import dalvevio.ultimatemodadditions.network.SyncedData;
import dalvevio.ultimatemodadditions.shop.ModShops;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;
import net.neoforged.neoforge.event.AddReloadListenerEvent;

/**
 * The mod's data-pack data, read on each data reload: every
 * {@code data/<namespace>/<folder>/<name>.json} decoded with its folder's codec, keyed
 * {@code <namespace>:<name>} in id order. A file that does not decode is logged and skipped.
 */
public final class UMAData {
    /**
     * One empty sink, shared by every module call in reload.
     */
    private static final RuntimeDataSink SINK = new RuntimeDataSink() {};

    /**
     * Each reload assigns a new map instead of changing the old one. Volatile makes a thread that
     * reads after the assignment see the new map.
     */
    private static volatile Map<ResourceLocation, JobDefinition> jobs = Map.of();
    private static volatile Map<ResourceLocation, DailyReward> daily = Map.of();
    private static volatile Map<ResourceLocation, ShopCategory> shop = Map.of();
    private static volatile Map<ResourceLocation, TradeOffer> trades = Map.of();
    private static volatile Map<ResourceLocation, SkillXpRule> skillXp = Map.of();

    private UMAData() {}

    /**
     * A caller that keeps a returned map across a reload keeps the old data, because reload
     * replaces the field, not the map's contents.
     */
    public static Map<ResourceLocation, JobDefinition> jobs() {
        return jobs;
    }

    public static Map<ResourceLocation, DailyReward> daily() {
        return daily;
    }

    public static Map<ResourceLocation, ShopCategory> shop() {
        return shop;
    }

    public static Map<ResourceLocation, TradeOffer> trades() {
        return trades;
    }

    public static Map<ResourceLocation, SkillXpRule> skillXp() {
        return skillXp;
    }

    /** Adds the server's reload listener, which runs at start and on /reload. */
    public static void onAddReloadListeners(AddReloadListenerEvent event) {
        // The cast turns the method reference into a ResourceManagerReloadListener, so reload runs
        // with the finished ResourceManager.
        event.addListener((ResourceManagerReloadListener) UMAData::reload);
    }

    /** Reads every folder, publishes the maps, then lets the shop and the compat modules catch up. */
    public static void reload(ResourceManager manager) {
        jobs = load(manager, "uma/jobs", JobDefinition.CODEC);
        daily = load(manager, "uma/daily", DailyReward.CODEC);
        shop = load(manager, "uma/shop", ShopCategory.CODEC);
        trades = load(manager, "uma/trades", TradeOffer.CODEC);
        skillXp = load(manager, "uma/skill_xp", SkillXpRule.CODEC);
        // These two maps go to SyncedData rather than to fields here, so that UMANetwork can send
        // them to clients and the client can set the same holder.
        SyncedData.set(load(manager, "uma/skills", SkillDefinition.CODEC),
            load(manager, "uma/skill_requirements", SkillRequirementRule.CODEC));
        // Runs only after every map above is assigned, so whatever ModShops builds afterwards
        // reads the new data.
        ModShops.invalidate();
        // Modules come last, after all maps here and in SyncedData have been replaced.
        UMA.MODULES.forEach(module -> module.onDataReload(SINK));
    }

    /**
     * Each JSON file becomes one entry. A file that fails to parse or decode is logged with its
     * folder, id and message and left out, and the remaining files still load.
     */
    private static <T> Map<ResourceLocation, T> load(ResourceManager manager, String folder, Codec<T> codec) {
        Map<ResourceLocation, T> loaded = new LinkedHashMap<>();
        Map<ResourceLocation, Resource> files = manager.listResources(folder, file -> file.getPath().endsWith(".json"));
        files.forEach((file, resource) -> {
            String path = file.getPath();
            // Drops the folder and its slash, then the extension. For example,
            // mymod:uma/jobs/miner.json becomes mymod:miner, and mymod:uma/jobs/extra/miner.json
            // becomes mymod:extra/miner.
            ResourceLocation id = ResourceLocation.fromNamespaceAndPath(file.getNamespace(),
                path.substring(folder.length() + 1, path.length() - ".json".length()));
            // try-with-resources closes the reader on success and on failure alike.
            try (Reader reader = resource.openAsReader()) {
                JsonElement json = JsonParser.parseReader(reader);
                DataResult<T> result = codec.parse(JsonOps.INSTANCE, json);
                // A DataResult holds either a value or an error. The error branch reads the
                // message that the codec reported.
                if (result.result().isPresent()) {
                    loaded.put(id, result.result().get());
                } else {
                    UMA.LOGGER.error("Skipping {} {}: {}", folder, id, result.error().get().message());
                }
            } catch (Exception e) {
                // Catches I/O and JSON syntax failures, which throw rather than return an error
                // result.
                UMA.LOGGER.error("Skipping {} {}: {}", folder, id, e.getMessage());
            }
        });
        // The LinkedHashMap keeps the order in which listResources supplied the files. The wrapper
        // stops callers from changing the published map.
        return Collections.unmodifiableMap(loaded);
    }
}
