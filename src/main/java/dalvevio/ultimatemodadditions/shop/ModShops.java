/*
 * Builds generated shop content from the server's live recipe set: one category per mod namespace,
 * themed categories for vanilla items that no hand-made category lists, and per-period reward
 * candidates drawn from the mod categories. The public static accessors all go through ensure,
 * which builds everything once per server object with a fresh ModShops instance. That instance's
 * fields hold the anchor prices, the recipe sources and the price memo, so prepare must run before
 * any build method reads a price. Prices are estimated recursively as the cheapest recipe's
 * ingredient cost per output item, anchored at hand-tuned shop prices, with a rarity-based
 * fallback.
 */
package dalvevio.ultimatemodadditions.shop;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import dalvevio.ultimatemodadditions.UMA;
import dalvevio.ultimatemodadditions.config.UMAConfig;
import dalvevio.ultimatemodadditions.data.DailyReward;
import dalvevio.ultimatemodadditions.data.JobDefinition;
import dalvevio.ultimatemodadditions.data.ShopCategory;
import dalvevio.ultimatemodadditions.data.ShopItem;
import dalvevio.ultimatemodadditions.data.UMAData;
import dalvevio.ultimatemodadditions.registry.UMATags;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArrowItem;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.ElytraItem;
import net.minecraft.world.item.FishingRodItem;
import net.minecraft.world.item.GameMasterBlockItem;
import net.minecraft.world.item.HoeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.MaceItem;
import net.minecraft.world.item.PickaxeItem;
import net.minecraft.world.item.ShearsItem;
import net.minecraft.world.item.ShieldItem;
import net.minecraft.world.item.ShovelItem;
import net.minecraft.world.item.SpawnEggItem;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.TridentItem;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.neoforgespi.language.IModInfo;

/**
 * Zero-config shop additions, generated from the recipe book instead of hand-maintained JSON:
 * <ul>
 *   <li>a category per installed mod, items priced by the cheapest recipe for them (estimated
 *       bottom-up from the hand-tuned shop prices — what a thing is worth is what it costs to make);</li>
 *   <li>vanilla fill: the vanilla items that no shop category covers yet,
 *       grouped into themed categories.</li>
 * </ul>
 * Both are derived fresh from the live recipe set.
 */
public final class ModShops {

    // Keyed by the live server: a different server means a different recipe set.
    private static MinecraftServer cachedFor;
    /**
     * Mod zone categories keyed as ultimatemodadditions:mod_<namespace>, kept in display-name
     * order; empty when the zones are disabled or the build threw.
     */
    private static Map<ResourceLocation, ShopCategory> zones = Map.of();
    /**
     * Vanilla-fill item lists keyed by themed category id such as ultimatemodadditions:food; empty
     * when disabled or the build failed.
     */
    private static Map<ResourceLocation, List<ShopItem>> fill = Map.of();
    /**
     * Per period, per mod zone, the registry-id-sorted items that may be handed out; a zone with
     * nothing eligible in a period is absent from that period's map.
     */
    private static Map<DailyReward.Period, Map<ResourceLocation, List<Item>>> rewardCandidates = Map.of();

    /**
     * An item reached at this depth is priced as infinity for that path, so long or branching
     * recipe chains stop recursing instead of running unbounded.
     */
    private static final int MAX_DEPTH = 10; // recipe-chain depth in the price estimate
    private static final String VANILLA = "minecraft";

    private ModShops() {}

    /**
     * One recipe that yields the item, with its output count; prepare clamps the count to at least
     * 1, so dividing by it in price is never a division by zero.
     */
    private record Source(Recipe<?> recipe, int count) {}

    /**
     * Anchor prices from the hand-made shop; price returns these before consulting recipes, so an
     * anchored item keeps its anchor even when a recipe would be cheaper.
     */
    private final Map<Item, Double> base = new HashMap<>();
    /**
     * Finished estimates, capped at one billion; infinity is never stored here.
     */
    private final Map<Item, Double> memo = new HashMap<>();
    /**
     * Items on the current recursion path; meeting one again yields infinity, which breaks recipe
     * cycles such as an ingot crafted from its block and the block from the ingot.
     */
    private final Set<Item> visiting = new HashSet<>();
    /**
     * Every recipe whose result is the key item, from all recipe types the manager lists.
     */
    private final Map<Item, List<Source>> sources = new HashMap<>();

    /** Force a rebuild on the next access. */
    public static void invalidate() {
        // Clearing cachedFor makes the next ensure rebuild even for the same server, for example
        // after data or config reloads.
        cachedFor = null;
        zones = Map.of();
        fill = Map.of();
        rewardCandidates = Map.of();
    }

    private static void ensure(MinecraftServer server) {
        // Identity comparison: the same server object reuses all three maps, so config changes
        // take effect only after invalidate or a new server.
        if (cachedFor == server) return;
        // A build that throws leaves the additions empty WITH cachedFor set,
        // so a broken recipe set is not retried on every access.
        try {
            // A fresh instance per build keeps anchors, sources and memo from a previous server or
            // reload out of the new prices.
            ModShops builder = new ModShops();
            builder.prepare(server);
            zones = UMAConfig.COMMON.shopModZones.get() ? builder.buildZones() : Map.of();
            fill = UMAConfig.COMMON.shopVanillaFill.get() ? builder.buildFill() : Map.of();
            // Candidates come from the zones just built, so with zones disabled an empty map is
            // passed in and no mod reward entries exist.
            rewardCandidates = UMAConfig.COMMON.dailyModEntries.get()
                    ? builder.buildRewardCandidates(zones) : Map.of();
        } catch (RuntimeException e) {
            // logged, never rethrown: an empty generated shop beats failing
            UMA.LOGGER.error("Could not build the generated parts of the shop", e);
            zones = Map.of();
            fill = Map.of();
            rewardCandidates = Map.of();
        }
        // Set on both paths, after success and after a caught failure.
        cachedFor = server;
    }

    /** All generated mod zones. */
    public static Map<ResourceLocation, ShopCategory> get(MinecraftServer server) {
        ensure(server);
        return zones;
    }

    /**
     * The generated mod shares, as one reward entry per mod zone, for the daily rewards to carry.
     * Each period (and each mod) picks its item deterministically from the seed, so the same
     * seed always yields the same pick.
     */
    public static List<DailyReward.Entry> rewardEntries(MinecraftServer server,
            DailyReward.Period period, long seed) {
        ensure(server);
        List<DailyReward.Entry> out = new ArrayList<>();
        // A period with no candidates, or disabled mod entries, gives an empty list.
        rewardCandidates.getOrDefault(period, Map.of()).forEach((zone, items) -> {
            // floorMod keeps a negative hashCode in range: a hash of -7 over 3 items gives index
            // 2. The list is never empty, because buildRewardCandidates skips zones without
            // eligible items.
            Item pick = items.get(Math.floorMod((zone + ":" + period + ":" + seed).hashCode(), items.size()));
            // The entry carries only the picked item at count 1, with 0 and an empty list as its
            // other arguments.
            out.add(new DailyReward.Entry(0, List.of(new JobDefinition.RewardItem(pick, 1)), List.of()));
        });
        return out;
    }

    /** The vanilla-fill categories (by category id). */
    public static Map<ResourceLocation, List<ShopItem>> fill(MinecraftServer server) {
        ensure(server);
        return fill;
    }

    private void prepare(MinecraftServer server) {
        // anchor prices: the hand-tuned economy, cheapest offer per item wins;
        // sell-only entries anchor at a buy estimate derived from their sell price
        for (ShopCategory cat : UMAData.shop().values()) {
            for (ShopItem it : cat.items()) {
                // A sell-only entry anchors at eight times its sell price, so selling for 2.5
                // anchors at 20.
                double anchor = it.buyable() ? it.buy() : it.sell() * 8;
                // Non-positive anchors are skipped; an item offered in two categories at 40 and 25
                // anchors at the cheaper 25.
                if (anchor > 0) base.merge(it.stack().getItem(), anchor, Math::min);
            }
        }
        // Several recipes for the same result accumulate in its source list; price later takes the
        // cheapest.
        for (RecipeHolder<?> holder : server.getRecipeManager().getRecipes()) {
            try {
                Recipe<?> recipe = holder.value();
                // getResultItem may throw for some mod recipe types; the catch drops only that
                // recipe.
                ItemStack result = recipe.getResultItem(server.registryAccess());
                if (result.isEmpty()) continue;
                // A result count of 0 is clamped to 1.
                sources.computeIfAbsent(result.getItem(), x -> new ArrayList<>())
                        .add(new Source(recipe, Math.max(1, result.getCount())));
            } catch (RuntimeException ignored) {
                // recipe types from mods we cannot inspect: that item simply stays unsourced
            }
        }
    }

    private Map<ResourceLocation, ShopCategory> buildZones() {
        // Blacklist entries are lowercased so they compare against namespaces regardless of how
        // the config spells them.
        Set<String> black = new HashSet<>();
        UMAConfig.COMMON.shopModZoneBlacklist.get().forEach(m -> black.add(m.toLowerCase(Locale.ROOT)));
        double markup = UMAConfig.COMMON.shopModZoneMarkup.get();
        double sellRatio = UMAConfig.COMMON.shopModZoneSellRatio.get();
        int maxItems = UMAConfig.COMMON.shopModZoneMaxItems.get();

        // per-mod spec filters: "modid=path-regex", parsed once.
        // a bad line is skipped, never a crash — and logged, so it is findable
        Map<String, Pattern> filters = new HashMap<>();
        for (String spec : UMAConfig.COMMON.shopModZoneFilters.get()) {
            // For "somemod=^gear_" the key is "somemod" and the regex "^gear_". A spec without '='
            // gives -1 here, so substring throws and the catch logs it; an invalid regex is caught
            // the same way. A later spec for the same mod replaces an earlier one.
            int eq = spec.indexOf('=');
            try {
                filters.put(spec.substring(0, eq).trim().toLowerCase(Locale.ROOT),
                        Pattern.compile(spec.substring(eq + 1).trim()));
            } catch (RuntimeException e) {
                UMA.LOGGER.error("Bad shop mod zone filter {}", spec);
            }
        }

        // group every registered item by its owning mod
        Map<String, List<Item>> byMod = new LinkedHashMap<>();
        // Every registered item is grouped, vanilla's own namespace included, unless blacklisted
        // or filtered out.
        for (Item item : BuiltInRegistries.ITEM) {
            ResourceLocation id = BuiltInRegistries.ITEM.getKey(item);
            ItemStack probe = new ItemStack(item);
            Pattern filter = filters.get(id.getNamespace());
            // Items whose default stack is empty (such as air) and items tagged not purchasable
            // are dropped. The filter uses find, so an unanchored regex matches anywhere in the
            // path.
            if (black.contains(id.getNamespace()) || probe.isEmpty() || probe.is(UMATags.NOT_PURCHASABLE)
                    || filter != null && !filter.matcher(id.getPath()).find()) continue;
            byMod.computeIfAbsent(id.getNamespace(), x -> new ArrayList<>()).add(item);
        }

        List<Map.Entry<String, List<Item>>> mods = new ArrayList<>(byMod.entrySet());
        // Zones are ordered by lowercased display name, which falls back to the namespace when no
        // mod container is found.
        mods.sort(Comparator.comparing(entry -> displayName(entry.getKey()).toLowerCase(Locale.ROOT)));

        Map<ResourceLocation, ShopCategory> out = new LinkedHashMap<>();
        // Category sort values start at 100 and rise by one per zone, in display-name order.
        int sort = 100;
        for (Map.Entry<String, List<Item>> entry : mods) {
            List<Item> all = new ArrayList<>(entry.getValue());
            // The cap keeps the maxItems cheapest items, so the most expensive ones are dropped
            // first.
            all.sort(Comparator.comparingDouble(this::price)); // cheap entry-level first, masterpieces last
            List<ShopItem> items = new ArrayList<>();
            for (Item item : all.subList(0, Math.min(maxItems, all.size())))
                items.add(priced(item, markup, sellRatio));

            // the middle of the set stands for the mod on the category strip —
            // not its cheapest item, not one of its masterpieces
            ItemStack icon = items.get(items.size() / 2).stack();

            ResourceLocation id = ResourceLocation.fromNamespaceAndPath("ultimatemodadditions", "mod_" + entry.getKey());
            out.put(id, new ShopCategory(displayName(entry.getKey()), icon.getItem(), sort++, items));
        }
        return out;
    }

    /** Items that are never handed out as a reward. */
    private static boolean rewardExcluded(Item item) {
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(item);
        // Operator blocks, spawn eggs, the fixed exclusion list and not-purchasable items never
        // become rewards.
        return item instanceof GameMasterBlockItem
                || item instanceof SpawnEggItem
                || EXCLUDED.contains(id.getPath())
                || new ItemStack(item).is(UMATags.NOT_PURCHASABLE);
    }

    private Map<DailyReward.Period, Map<ResourceLocation, List<Item>>> buildRewardCandidates(
            Map<ResourceLocation, ShopCategory> modZones) {
        Map<DailyReward.Period, Map<ResourceLocation, List<Item>>> out = new EnumMap<>(DailyReward.Period.class);
        for (DailyReward.Period period : DailyReward.Period.values()) {
            // Each period's budget comes from config; an item qualifies only if its buy price is
            // at most that budget.
            double bonus = switch (period) {
                case DAILY -> UMAConfig.COMMON.dailyModBonusDaily.get();
                case WEEKLY -> UMAConfig.COMMON.dailyModBonusWeekly.get();
                case MONTHLY -> UMAConfig.COMMON.dailyModBonusMonthly.get();
            };
            Map<ResourceLocation, List<Item>> perMod = new LinkedHashMap<>();
            for (Map.Entry<ResourceLocation, ShopCategory> zone : modZones.entrySet()) {
                List<Item> eligible = new ArrayList<>();
                for (ShopItem it : zone.getValue().items()) {
                    Item item = it.stack().getItem();
                    // Beyond budget and exclusions, the item must be buyable and have at least one
                    // recipe, so items priced only by anchor or rarity fallback never qualify.
                    if (!it.buyable() || it.buy() > bonus || !sources.containsKey(item) || rewardExcluded(item))
                        continue;
                    eligible.add(item);
                }
                if (eligible.isEmpty()) continue; // nothing in that mod fits this period's budget
                // stable order first, so the same seed always picks the same item
                eligible.sort(Comparator.comparing(item -> BuiltInRegistries.ITEM.getKey(item).toString()));
                perMod.put(zone.getKey(), eligible);
            }
            out.put(period, perMod);
        }
        return out;
    }

    /** Vanilla items that no shop category covers yet, grouped into themed categories. */
    private Map<ResourceLocation, List<ShopItem>> buildFill() {
        // Any item listed in a hand-made category counts as handled, whether it is buyable or
        // sell-only.
        Set<Item> handled = new HashSet<>();
        for (ShopCategory cat : UMAData.shop().values())
            for (ShopItem it : cat.items()) handled.add(it.stack().getItem());

        double markup = UMAConfig.COMMON.shopVanillaFillMarkup.get();
        double sellRatio = UMAConfig.COMMON.shopVanillaFillSellRatio.get();

        Map<ResourceLocation, List<Item>> groups = new LinkedHashMap<>();
        for (Item item : BuiltInRegistries.ITEM) {
            ResourceLocation id = BuiltInRegistries.ITEM.getKey(item);
            ItemStack probe = new ItemStack(item);
            String path = id.getPath();
            // Only vanilla-namespace items pass, and only those not handled, not excluded, not
            // spawn eggs and not tagged not purchasable.
            if (!VANILLA.equals(id.getNamespace()) || handled.contains(item) || probe.isEmpty()
                    || EXCLUDED.contains(path) || path.endsWith("_spawn_egg")
                    || probe.is(UMATags.NOT_PURCHASABLE)) continue;
            groups.computeIfAbsent(classify(item, probe, path), x -> new ArrayList<>()).add(item);
        }

        Map<ResourceLocation, List<ShopItem>> out = new LinkedHashMap<>();
        groups.forEach((cat, items) -> {
            // the cheap entry stuff first, the treasure at the end — same feel as the hand-made categories
            items.sort(Comparator.comparingDouble(this::price));
            List<ShopItem> shopItems = new ArrayList<>();
            for (Item item : items) shopItems.add(priced(item, markup, sellRatio));
            out.put(cat, shopItems);
        });
        return out;
    }

    private static ResourceLocation category(String name) {
        return ResourceLocation.fromNamespaceAndPath("ultimatemodadditions", name);
    }

    /**
     * The first matching rule wins, so order matters: netherite_sword is a SwordItem and lands in
     * combat before the netherite rule, iron_block matches ORE and lands in ores, and rabbit_stew
     * has a food component and lands in food before DROPS would take it.
     */
    private static ResourceLocation classify(Item item, ItemStack probe, String id) {
        if (ORE.matcher(id).find()) return category("ores");
        if (item instanceof SwordItem || item instanceof AxeItem || item instanceof PickaxeItem
                || item instanceof ShovelItem || item instanceof HoeItem || item instanceof ArmorItem
                || item instanceof BowItem || item instanceof CrossbowItem || item instanceof TridentItem
                || item instanceof ShieldItem || item instanceof MaceItem || item instanceof ElytraItem
                || item instanceof ArrowItem || item instanceof FishingRodItem || item instanceof ShearsItem
                || id.endsWith("_horse_armor") || id.equals("flint_and_steel")
                || id.equals("carrot_on_a_stick") || id.equals("warped_fungus_on_a_stick") || id.equals("wolf_armor"))
            return category("combat");
        // Netherite blocks go to blocks and the rest (ingot, scrap, upgrade template) to
        // materials; crying_obsidian is a BlockItem and goes to blocks.
        if (NETHERITE.matcher(id).find()) return item instanceof BlockItem ? category("blocks") : category("materials");
        // The food component on the default stack decides, whatever the name says.
        if (probe.has(DataComponents.FOOD)) return category("food");
        if (DROPS.matcher(id).find() || MATERIAL.matcher(id).find()) return category("materials");
        if (WORKSTATION.matcher(id).find()) return category("workstations");
        if (REDSTONE.matcher(id).find()) return category("technology");
        if (DECORATION.matcher(id).find()) return category("decoration");
        if (BASICS.matcher(id).find()) return category("basics");
        // Unmatched items split by whether they place a block.
        return item instanceof BlockItem ? category("blocks") : category("materials");
    }

    private ShopItem priced(Item item, double markup, double sellRatio) {
        // Price 12 at markup 1.25 gives a buy of 15; a price of 0.3 at markup 1 rounds to 0 and is
        // raised to 1.
        double buy = Math.max(1, Math.round(price(item) * markup));
        // Buy 15 at ratio 0.25 gives a sell of 3.75, rounded to cents and never below 0.1.
        double sell = Math.max(0.1, Math.round(buy * sellRatio * 100) / 100.0);
        // Generated entries are always buyable.
        return new ShopItem(new ItemStack(item), buy, sell, true);
    }

    private static String displayName(String modid) {
        // Looks the namespace up in the loaded mod list and uses its display name, or the raw id
        // when no container matches.
        return ModList.get().getModContainerById(modid)
                .map(ModContainer::getModInfo)
                .map(IModInfo::getDisplayName)
                .orElse(modid);
    }

    // -- price estimation: min over recipes of (sum of ingredient prices) / output ----

    private double price(Item item) {
        return price(item, 0);
    }

    private double price(Item item, int depth) {
        // Anchors are checked before the depth and cycle guards, so an anchored item prices even
        // when reached at MAX_DEPTH or on a cycle.
        Double anchor = base.get(item);
        if (anchor != null) return anchor;
        Double cached = memo.get(item);
        if (cached != null) return cached;
        // Infinity marks the item unusable for the caller's recipe, not permanently unpriceable.
        if (depth >= MAX_DEPTH || !visiting.add(item)) return Double.POSITIVE_INFINITY;

        double best = Double.POSITIVE_INFINITY;
        for (Source src : sources.getOrDefault(item, List.of())) {
            double sum = 0;
            boolean ok = true;
            int priced = 0;
            // Each non-empty ingredient slot adds its cheapest alternative: 2 planks at 2 each
            // making 4 sticks gives 4 / 4 = 1 per stick.
            for (Ingredient ing : src.recipe().getIngredients()) {
                // Empty ingredients (blank slots in a shaped grid) cost nothing and are not
                // counted.
                if (ing.isEmpty()) continue;
                double cheapest = Double.POSITIVE_INFINITY;
                for (ItemStack alt : ing.getItems())
                    cheapest = Math.min(cheapest, price(alt.getItem(), depth + 1));
                // One unpriceable slot drops the whole recipe rather than pricing it as partly
                // free.
                if (Double.isInfinite(cheapest)) {
                    ok = false;
                    break;
                }
                sum += cheapest;
                priced++;
            }
            // A recipe with no priced slots at all is ignored, so a recipe with no ingredients
            // cannot price an item at zero.
            if (ok && priced > 0) best = Math.min(best, sum / src.count());
        }
        // Removed after all its recipes are tried, so a sibling branch can price the same item
        // again.
        visiting.remove(item);
        // Only an item with no fully priced recipe falls back to its rarity. Infinity is therefore
        // never stored in memo. Below the top, that may only stand for a recipe dropped for the
        // current path, so the fallback is not kept there.
        if (Double.isInfinite(best)) {
            best = fallback(item);
            if (depth > 0) return best;
        }
        // The cap bounds runaway chains; memo.get returns the capped value, so the caller sees
        // exactly what was stored.
        memo.put(item, Math.min(best, 1_000_000_000d));
        return memo.get(item);
    }

    private static double fallback(Item item) {
        // Used only when no recipe for the item can be fully priced; the value depends solely on
        // the default stack's rarity.
        return switch (new ItemStack(item).getRarity()) {
            case COMMON -> 12;
            case UNCOMMON -> 60;
            case RARE -> 250;
            case EPIC -> 1200;
        };
    }

    // -- the themed vanilla categories (regex match on the item path) ----------------

    private static final Set<String> EXCLUDED = Set.of(
            "air", "barrier", "command_block", "chain_command_block", "repeating_command_block",
            "command_block_minecart", "structure_block", "structure_void", "jigsaw", "light",
            "debug_stick", "knowledge_book", "spawner", "trial_spawner", "vault",
            "reinforced_deepslate", "bedrock", "end_portal_frame", "written_book", "filled_map",
            "potion", "splash_potion", "lingering_potion", "tipped_arrow", "enchanted_book",
            "ominous_bottle", "test_block", "test_instance_block", "petrified_oak_slab",
            "farmland", "dirt_path", "frogspawn", "budding_amethyst",
            "infested_stone", "infested_cobblestone", "infested_stone_bricks",
            "infested_mossy_stone_bricks", "infested_cracked_stone_bricks",
            "infested_chiseled_stone_bricks", "infested_deepslate",
            "player_head", "crafter_placeholder");

    /**
     * Every alternative ends at the path's end: deepslate_iron_ore, raw_gold and raw_iron_block
     * all match, and so do the listed storage blocks such as diamond_block.
     */
    private static final Pattern ORE = Pattern.compile(
            "(_ore|^raw_.+|^ancient_debris|^(iron|gold|copper|diamond|emerald|lapis|redstone|coal)_block)$");
    /**
     * Anchored at both ends, so only paths that start with netherite_, plus crying_obsidian,
     * match.
     */
    private static final Pattern NETHERITE = Pattern.compile("^(netherite_.+|crying_obsidian)$");
    /**
     * All alternatives are end-anchored mob drops; classify tests them only after combat,
     * netherite and food have been ruled out.
     */
    private static final Pattern DROPS = Pattern.compile(
            "(_skull|_head|scute|membrane|ink_sac|_horn|_egg|honeycomb|rabbit_.+|ghast_tear|blaze_.+|"
                    + "breeze_rod|wind_charge|magma_cream|nether_star|dragon_breath|shulker_shell|"
                    + "phantom_.+|spider_eye|rotten_flesh|slime_ball)$");
    /**
     * Anchored at both ends, so only these exact paths match, plus any dye-prefixed shulker box
     * and the chipped or damaged anvils.
     */
    private static final Pattern WORKSTATION = Pattern.compile(
            "^(crafting_table|furnace|blast_furnace|smoker|smithing_table|cartography_table|fletching_table|"
                    + "loom|stonecutter|grindstone|(chipped_|damaged_)?anvil|enchanting_table|brewing_stand|"
                    + "cauldron|composter|lectern|barrel|campfire|soul_campfire|beacon|respawn_anchor|"
                    + "lodestone|bell|chest|trapped_chest|ender_chest|(.+_)?shulker_box|jukebox|conduit|"
                    + "end_crystal|beehive|bee_nest|crafter)$");
    /**
     * Mostly unanchored substrings, so redstone_lamp matches through redstone and powered_rail
     * through rail.
     */
    private static final Pattern REDSTONE = Pattern.compile(
            "(button|pressure_plate|repeater|comparator|piston|observer|hopper|dropper|dispenser|lever|redstone|"
                    + "^tnt|note_block|rail|daylight_detector|^target|lightning_rod|sculk_sensor|tripwire|"
                    + "copper_bulb|minecart|slime_block|honey_block|iron_door|iron_trapdoor|bulb)");
    /**
     * A mix of substring and end-anchored names, so anything containing a listed word such as
     * leaves or coral counts as decoration once the earlier rules have not matched.
     */
    private static final Pattern DECORATION = Pattern.compile(
            "(banner|bed$|carpet|candle|sign$|hanging_sign|flower|tulip|orchid|allium|bluet|poppy|"
                    + "dandelion|cornflower|lily|rose|peony|lilac|sunflower|torchflower|petals|sapling|leaves|"
                    + "vine|fern|grass|bush|azalea|mushroom|coral|pot$|decorated_pot|frame|painting|lantern|"
                    + "torch$|^chain$|iron_bars|pane|glass$|armor_stand|music_disc|_dye$|sherd|smithing_template|"
                    + "moss|sea_pickle|^kelp|hanging_roots|spore|cobweb|bookshelf|boat|raft|firework|dragon_egg|"
                    + "ladder|scaffolding|^map$|^compass$|^clock$|spyglass|ice$|snow|pumpkin$|carved_pumpkin|"
                    + "jack_o_lantern|head$|skull$)");
    /**
     * Covers crafting materials; .+_bucket$ takes every filled bucket, including those holding
     * mobs.
     */
    private static final Pattern MATERIAL = Pattern.compile(
            "(ingot|nugget|^diamond$|^emerald$|lapis_lazuli|^quartz$|amethyst_shard|^coal$|charcoal|clay_ball|"
                    + "^brick$|nether_brick$|glowstone_dust|prismarine_.+|dust|flint|^paper$|^book$|^string$|"
                    + "^stick$|^bone$|^leather$|^feather$|gunpowder|^sugar$|^bone_meal$|^glass_bottle$|"
                    + "^bucket$|water_bucket|lava_bucket|milk_bucket|powder_snow_bucket|.+_bucket$|"
                    + "^echo_shard$|^heart_of_the_sea$|^nautilus_shell$|^ender_.+|^experience_bottle$|"
                    + "^name_tag$|^lead$|^saddle$|^totem_of_undying$)");
    /**
     * Farm produce, logs, stems and raw world blocks, tried last before the block-or-material
     * split.
     */
    private static final Pattern BASICS = Pattern.compile(
            "(seeds$|^wheat$|^beetroot$|^carrot$|^potato$|^sugar_cane$|^bamboo$|^cocoa_beans$|^nether_wart$|"
                    + "_log$|_stem$|_hyphae$|^stick$|^dirt$|^sand$|^red_sand$|^gravel$|^cobblestone$|"
                    + "^netherrack$|^snowball$|^egg$|^cactus$|^sweet_berries$|^glow_berries$|^chorus_fruit$|"
                    + "^pitcher_pod$|^torchflower_seeds$)");
}
