/*
 * Builds the mod's one common config spec with NeoForge's ModConfigSpec. The static initializer
 * hands a fresh builder to Common's constructor. The constructor defines each setting inside
 * pushed sections (money, cash with a nested dropChances, flashero, jobs, shop, daily, skills,
 * rent) and keeps the returned handles in final fields. Callers read a setting through a COMMON
 * field's get(), which gives the value currently loaded for COMMON_SPEC. The per-denomination drop
 * chances sit in a private map and are read only through cashDropChance.
 */
package dalvevio.ultimatemodadditions.config;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import dalvevio.ultimatemodadditions.currency.Denomination;

import net.neoforged.neoforge.common.ModConfigSpec;

import org.apache.commons.lang3.tuple.Pair;

/** The common config: every setting the mod reads, with defaults that let each feature work. */
public final class UMAConfig {
    /**
     * These are handles, not values: a reader that calls get() each time sees what the loaded file
     * holds at that moment, not a snapshot.
     */
    public static final Common COMMON;
    public static final ModConfigSpec COMMON_SPEC;

    static {
        // configure runs Common::new against this builder, then builds the spec from everything it
        // defined and returns both as a pair; taking both halves from the same pair keeps COMMON's
        // handles bound to COMMON_SPEC.
        Pair<Common, ModConfigSpec> pair = new ModConfigSpec.Builder().configure(Common::new);
        COMMON = pair.getLeft();
        COMMON_SPEC = pair.getRight();
    }

    private UMAConfig() {}

    /** Where earned money goes: the bank account, or cash items in the inventory. */
    public enum PayTarget { ACCOUNT, CASH }

    /** How a stand purchase uses a debit card: never, before cash, or after cash. */
    public enum CardMode { OFF, FIRST, LAST }

    /** The settings, grouped as the config file shows them. */
    public static final class Common {
        public final ModConfigSpec.BooleanValue bankEnabled;
        /**
         * Kept as a String, so the spec only checks that the entry is a string; it neither parses
         * it as a number nor applies a range, unlike the int settings. The default is one billion
         * mangos.
         */
        public final ModConfigSpec.ConfigValue<String> bankMaxBalance;
        public final ModConfigSpec.ConfigValue<String> walletMaxBalance;
        public final ModConfigSpec.IntValue maxWithdrawMangos;
        public final ModConfigSpec.ConfigValue<List<? extends Integer>> atmWithdrawAmounts;
        public final ModConfigSpec.ConfigValue<List<? extends Integer>> walletWithdrawAmounts;
        public final ModConfigSpec.IntValue cardPriceMangos;
        public final ModConfigSpec.BooleanValue cardBoundToOwner;
        public final ModConfigSpec.EnumValue<CardMode> stallCardMode;
        public final ModConfigSpec.BooleanValue cashPreview;

        public final ModConfigSpec.BooleanValue coinsEnabled;
        public final ModConfigSpec.BooleanValue coinsOnlyFromPlayerKills;
        public final ModConfigSpec.BooleanValue coinsColiseumOnly;
        public final ModConfigSpec.DoubleValue cashChanceMultiplier;
        public final ModConfigSpec.DoubleValue cashBossChanceMultiplier;
        public final ModConfigSpec.IntValue cashMaxCount;
        public final ModConfigSpec.ConfigValue<List<? extends String>> cashDimensionBlacklist;
        /**
         * Filled only in the constructor, with one entry per Denomination; callers reach it only
         * through cashDropChance.
         */
        private final Map<Denomination, ModConfigSpec.DoubleValue> cashDropChances = new EnumMap<>(Denomination.class);
        public final ModConfigSpec.BooleanValue cashChestsEnabled;
        public final ModConfigSpec.DoubleValue cashChestChance;
        public final ModConfigSpec.IntValue cashChestMinCount;
        public final ModConfigSpec.IntValue cashChestMaxCount;
        public final ModConfigSpec.ConfigValue<List<? extends String>> cashChestWhitelist;
        public final ModConfigSpec.ConfigValue<List<? extends String>> cashChestBlacklist;

        public final ModConfigSpec.BooleanValue flasheroEnabled;
        public final ModConfigSpec.ConfigValue<String> flasheroName;
        public final ModConfigSpec.DoubleValue flasheroScale;
        public final ModConfigSpec.IntValue flasheroMaxUses;
        public final ModConfigSpec.IntValue flasheroXp;
        public final ModConfigSpec.ConfigValue<List<? extends String>> flasheroTrades;

        public final ModConfigSpec.BooleanValue jobsEnabled;
        public final ModConfigSpec.IntValue jobsMaxPerPlayer;
        public final ModConfigSpec.EnumValue<PayTarget> jobsPayTo;
        public final ModConfigSpec.DoubleValue jobsIncomeMultiplier;
        public final ModConfigSpec.DoubleValue jobsXpMultiplier;
        public final ModConfigSpec.DoubleValue jobsXpNeededMultiplier;
        public final ModConfigSpec.DoubleValue jobsDailyLimit;
        public final ModConfigSpec.IntValue jobsExploreLimit;
        public final ModConfigSpec.BooleanValue jobsIgnoreCreative;
        public final ModConfigSpec.BooleanValue jobsIgnoreSpawnerMobs;
        public final ModConfigSpec.BooleanValue jobsShowIncome;
        public final ModConfigSpec.ConfigValue<List<? extends Integer>> jobsProgressAlerts;
        public final ModConfigSpec.BooleanValue jobsRewardCommands;

        public final ModConfigSpec.BooleanValue shopEnabled;
        public final ModConfigSpec.BooleanValue shopAdminGui;
        public final ModConfigSpec.IntValue shopMaxAmount;
        public final ModConfigSpec.DoubleValue shopSellCommission;
        public final ModConfigSpec.BooleanValue shopModZones;
        public final ModConfigSpec.IntValue shopModZoneMaxItems;
        public final ModConfigSpec.DoubleValue shopModZoneMarkup;
        public final ModConfigSpec.DoubleValue shopModZoneSellRatio;
        public final ModConfigSpec.ConfigValue<List<? extends String>> shopModZoneBlacklist;
        public final ModConfigSpec.ConfigValue<List<? extends String>> shopModZoneFilters;
        public final ModConfigSpec.BooleanValue shopVanillaFill;
        public final ModConfigSpec.DoubleValue shopVanillaFillMarkup;
        public final ModConfigSpec.DoubleValue shopVanillaFillSellRatio;

        public final ModConfigSpec.BooleanValue dailyEnabled;
        public final ModConfigSpec.BooleanValue dailyNotify;
        public final ModConfigSpec.IntValue dailyResetHour;
        public final ModConfigSpec.EnumValue<PayTarget> dailyPayTo;
        public final ModConfigSpec.BooleanValue dailyCommands;
        public final ModConfigSpec.BooleanValue dailyModEntries;
        public final ModConfigSpec.BooleanValue dailyModBonus;
        public final ModConfigSpec.DoubleValue dailyModBonusChance;
        public final ModConfigSpec.DoubleValue dailyModBonusDaily;
        public final ModConfigSpec.DoubleValue dailyModBonusWeekly;
        public final ModConfigSpec.DoubleValue dailyModBonusMonthly;

        public final ModConfigSpec.BooleanValue skillsEnabled;
        public final ModConfigSpec.IntValue skillsStartingPoints;
        public final ModConfigSpec.IntValue skillsPointsPerPlayerLevel;
        public final ModConfigSpec.IntValue skillsMaxLevel;
        public final ModConfigSpec.DoubleValue skillsXpMultiplier;
        public final ModConfigSpec.BooleanValue skillsEnforceRequirements;
        public final ModConfigSpec.BooleanValue skillsResetOnDeath;
        public final ModConfigSpec.IntValue skillsLevelsPerHeart;
        public final ModConfigSpec.IntValue skillsMaxBonusHearts;

        public final ModConfigSpec.BooleanValue rentEnabled;
        public final ModConfigSpec.IntValue rentPeriodDays;
        public final ModConfigSpec.IntValue rentBasePriceMangos;
        public final ModConfigSpec.IntValue rentPricePerChunkMangos;
        public final ModConfigSpec.DoubleValue rentGraceDays;
        public final ModConfigSpec.DoubleValue rentWarnDays;
        public final ModConfigSpec.IntValue rentCheckSeconds;
        public final ModConfigSpec.BooleanValue rentUseGameDays;
        public final ModConfigSpec.BooleanValue rentFirstPeriodFree;
        public final ModConfigSpec.BooleanValue rentChargeMembers;
        public final ModConfigSpec.BooleanValue rentSkipServerTeams;
        public final ModConfigSpec.BooleanValue rentTitles;
        public final ModConfigSpec.BooleanValue rentBroadcastPayments;
        public final ModConfigSpec.BooleanValue rentBroadcastNotices;
        public final ModConfigSpec.BooleanValue teamBankEnabled;
        public final ModConfigSpec.BooleanValue teamBankPartyOnly;
        public final ModConfigSpec.BooleanValue teamBankPaysRent;
        public final ModConfigSpec.ConfigValue<String> teamBankWithdrawRank;

        Common(ModConfigSpec.Builder builder) {
            builder.push("money");
            bankEnabled = builder.comment("Bank accounts, the ATM and debit cards").define("bankEnabled", true);
            bankMaxBalance = builder.comment("Most mangos an account holds").define("bankMaxBalance", "1000000000");
            walletMaxBalance = builder.comment("Most mangos a wallet holds").define("walletMaxBalance", "1000000");
            // The upper bound of Integer.MAX_VALUE adds no limit; only values below 1 are out of
            // range.
            maxWithdrawMangos = builder.defineInRange("maxWithdrawMangos", 100000, 1, Integer.MAX_VALUE);
            // defineList, unlike the defineListAllowEmpty calls further down, refuses an empty
            // list, and its validator rejects any entry that is not an Integer.
            atmWithdrawAmounts = builder.comment("Withdraw steps of the ATM, in mangos")
                .defineList("atmWithdrawAmounts", List.of(1, 10, 100, 1000), value -> value instanceof Integer);
            walletWithdrawAmounts = builder.comment("Withdraw steps of the wallet, in mangos")
                .defineList("walletWithdrawAmounts", List.of(1, 10, 100, 1000), value -> value instanceof Integer);
            // Zero is in range, so a card can cost nothing.
            cardPriceMangos = builder.defineInRange("cardPriceMangos", 50, 0, Integer.MAX_VALUE);
            cardBoundToOwner = builder.define("cardBoundToOwner", true);
            // defineEnum only accepts the names of CardMode's constants.
            stallCardMode = builder.comment("How stands charge a debit card: OFF, FIRST (before cash) or LAST (after cash)")
                .defineEnum("stallCardMode", CardMode.LAST);
            cashPreview = builder.define("cashPreview", true);
            builder.pop();

            builder.push("cash");
            coinsEnabled = builder.comment("Mobs drop cash").define("coinsEnabled", true);
            coinsOnlyFromPlayerKills = builder.define("coinsOnlyFromPlayerKills", true);
            coinsColiseumOnly = builder.define("coinsColiseumOnly", false);
            cashChanceMultiplier = builder.defineInRange("cashChanceMultiplier", 1.0, 0.0, 1000.0);
            cashBossChanceMultiplier = builder.defineInRange("cashBossChanceMultiplier", 5.0, 0.0, 1000.0);
            cashMaxCount = builder.defineInRange("cashMaxCount", 3, 1, 64);
            // Empty by default; entries are checked only to be Strings, not to name a real
            // dimension.
            cashDimensionBlacklist = builder.defineListAllowEmpty("cashDimensionBlacklist", List.of(),
                value -> value instanceof String);
            // The comment belongs to the dropChances subsection; inside it each denomination gets
            // its own entry keyed by Denomination.key(), such as 5_centavos.
            builder.comment("Chance of each cash item to drop from a mob").push("dropChances");
            for (Denomination denomination : Denomination.values()) {
                // Bigger denominations are rarer: each tenfold in value is a tenth of the chance.
                double chance = Math.min(0.1, 0.5 / denomination.cents());
                // Worked defaults: 5_centavos gives 0.5/5 = 0.1, exactly the cap; 10_centavos
                // gives 0.05; 50_centavos gives 0.01; 2_pe and 2_mangos, both 200 cents, give
                // 0.0025 each; 20_lucas, at 2,000,000 cents, gives 0.00000025. Every later
                // denomination is worth more than 5 cents, so the cap lowers none of them. A user
                // may set any chance from 0 to 1.
                cashDropChances.put(denomination, builder.defineInRange(denomination.key(), chance, 0.0, 1.0));
            }
            // Pops only dropChances, so the chest settings that follow still sit in the cash
            // section. Each push in this constructor needs its pop, or later keys would nest one
            // level too deep.
            builder.pop();
            cashChestsEnabled = builder.comment("Chest loot gains cash").define("cashChestsEnabled", true);
            // A probability from 0 to 1, unlike the daily bonus chance, which is a percent from 0
            // to 100.
            cashChestChance = builder.defineInRange("cashChestChance", 0.3, 0.0, 1.0);
            cashChestMinCount = builder.defineInRange("cashChestMinCount", 1, 1, 64);
            cashChestMaxCount = builder.defineInRange("cashChestMaxCount", 3, 1, 64);
            cashChestWhitelist = builder.comment("Loot tables that gain cash; empty means every chest")
                .defineListAllowEmpty("cashChestWhitelist", List.of(), value -> value instanceof String);
            // Default empty; the spec checks only that each entry is a String.
            cashChestBlacklist = builder.defineListAllowEmpty("cashChestBlacklist", List.of(),
                value -> value instanceof String);
            builder.pop();

            builder.push("flashero");
            flasheroEnabled = builder.define("flasheroEnabled", true);
            flasheroName = builder.define("flasheroName", "Flashero");
            // Ranges from 0.1 to 10, so the scale can shrink or grow but never reaches zero.
            flasheroScale = builder.defineInRange("flasheroScale", 1.0, 0.1, 10.0);
            flasheroMaxUses = builder.defineInRange("flasheroMaxUses", 64, 1, Integer.MAX_VALUE);
            flasheroXp = builder.defineInRange("flasheroXp", 1, 0, Integer.MAX_VALUE);
            // Each default trade swaps equal values in cents: 40 × 5 = 200 for one 2_mangos at
            // 200; 4 × 50 = 200; one 2_pe at 200; 1 × 1,000 for 2 × 500; 1 × 10,000 for 5 × 2,000;
            // 1 × 100,000 for 10 × 10,000. The spec checks only that each line is a String; the
            // format is not parsed here.
            flasheroTrades = builder.comment("Trades as <count>x<cash key>=<count>x<cash key>")
                .defineListAllowEmpty("flasheroTrades", List.of("40x5_centavos=1x2_mangos", "4x50_centavos=1x2_mangos",
                    "1x2_pe=1x2_mangos", "1x10_mangos=2x5_mangos", "1x100_mangos=5x20_mangos",
                    "1x1_lucas=10x100_mangos"), value -> value instanceof String);
            builder.pop();

            builder.push("jobs");
            jobsEnabled = builder.define("jobsEnabled", true);
            jobsMaxPerPlayer = builder.defineInRange("jobsMaxPerPlayer", 3, 1, 100);
            // Only ACCOUNT or CASH, the names in PayTarget, pass; any other text fails validation.
            jobsPayTo = builder.defineEnum("jobsPayTo", PayTarget.ACCOUNT);
            jobsIncomeMultiplier = builder.defineInRange("jobsIncomeMultiplier", 1.0, 0.0, 1000.0);
            jobsXpMultiplier = builder.defineInRange("jobsXpMultiplier", 1.0, 0.0, 1000.0);
            // Its floor is 0.01 rather than 0, so the xp needed can be scaled down but not to
            // nothing, unlike the income and xp multipliers above, which may be 0.
            jobsXpNeededMultiplier = builder.defineInRange("jobsXpNeededMultiplier", 1.0, 0.01, 1000.0);
            // A double whose only real bound is 0 below; Double.MAX_VALUE above adds no limit.
            jobsDailyLimit = builder.comment("Most mangos a player earns from jobs a day; 0 means no limit")
                .defineInRange("jobsDailyLimit", 0.0, 0.0, Double.MAX_VALUE);
            jobsExploreLimit = builder.defineInRange("jobsExploreLimit", 10000, 0, Integer.MAX_VALUE);
            jobsIgnoreCreative = builder.define("jobsIgnoreCreative", true);
            jobsIgnoreSpawnerMobs = builder.define("jobsIgnoreSpawnerMobs", true);
            jobsShowIncome = builder.define("jobsShowIncome", true);
            // Entries are only checked to be Integers; the spec does not hold them to 0 to 100,
            // nor to any order.
            jobsProgressAlerts = builder.comment("Level progress, in percent, at which the player is told")
                .defineListAllowEmpty("jobsProgressAlerts", List.of(25, 50, 75), value -> value instanceof Integer);
            jobsRewardCommands = builder.define("jobsRewardCommands", true);
            builder.pop();

            builder.push("shop");
            shopEnabled = builder.define("shopEnabled", true);
            shopAdminGui = builder.define("shopAdminGui", true);
            shopMaxAmount = builder.defineInRange("shopMaxAmount", 64, 1, 6400);
            // A percent from 0 to 100, not a fraction: the default 10 keeps a tenth of each sale.
            shopSellCommission = builder.comment("Percent kept from each sale")
                .defineInRange("shopSellCommission", 10.0, 0.0, 100.0);
            shopModZones = builder.define("shopModZones", true);
            shopModZoneMaxItems = builder.defineInRange("shopModZoneMaxItems", 200, 1, 10000);
            // The markups here and for the vanilla fill allow 0 to 1000 with a default of 1.5. The
            // sell ratios are fractions from 0 to 1 with a default of 0.1.
            shopModZoneMarkup = builder.defineInRange("shopModZoneMarkup", 1.5, 0.0, 1000.0);
            shopModZoneSellRatio = builder.defineInRange("shopModZoneSellRatio", 0.1, 0.0, 1.0);
            shopModZoneBlacklist = builder.comment("Mods that get no zone; the game's own items come with the vanilla fill")
                .defineListAllowEmpty("shopModZoneBlacklist", List.of("minecraft"),
                value -> value instanceof String);
            // Checked only as Strings; neither the modid=regex shape nor the regex itself is
            // validated here.
            shopModZoneFilters = builder.comment("Per-mod filters as modid=path-regex")
                .defineListAllowEmpty("shopModZoneFilters", List.of(), value -> value instanceof String);
            shopVanillaFill = builder.define("shopVanillaFill", true);
            shopVanillaFillMarkup = builder.defineInRange("shopVanillaFillMarkup", 1.5, 0.0, 1000.0);
            shopVanillaFillSellRatio = builder.defineInRange("shopVanillaFillSellRatio", 0.1, 0.0, 1.0);
            builder.pop();

            builder.push("daily");
            dailyEnabled = builder.define("dailyEnabled", true);
            dailyNotify = builder.define("dailyNotify", true);
            // An hour of the day, from 0 to 23.
            dailyResetHour = builder.defineInRange("dailyResetHour", 0, 0, 23);
            dailyPayTo = builder.defineEnum("dailyPayTo", PayTarget.ACCOUNT);
            dailyCommands = builder.define("dailyCommands", true);
            dailyModEntries = builder.define("dailyModEntries", true);
            dailyModBonus = builder.define("dailyModBonus", true);
            // This comment has no section of its own: the builder attaches it to the next entry
            // defined, dailyModBonusChance.
            builder.comment("Chance in percent, and the budgets in mangos, of the bonus item after a claim");
            // A percent from 0 to 100, so the default 25 is a one-in-four chance.
            dailyModBonusChance = builder.defineInRange("dailyModBonusChance", 25.0, 0.0, 100.0);
            // Budgets range from 0 to 1e9 mangos; the defaults rise from 100 daily to 500 weekly
            // to 2000 monthly.
            dailyModBonusDaily = builder.defineInRange("dailyModBonusDaily", 100.0, 0.0, 1.0e9);
            dailyModBonusWeekly = builder.defineInRange("dailyModBonusWeekly", 500.0, 0.0, 1.0e9);
            dailyModBonusMonthly = builder.defineInRange("dailyModBonusMonthly", 2000.0, 0.0, 1.0e9);
            builder.pop();

            builder.push("skills");
            skillsEnabled = builder.define("skillsEnabled", true);
            // Starting points and points per player level may both be 0, which gives none.
            skillsStartingPoints = builder.defineInRange("skillsStartingPoints", 1, 0, 1000);
            skillsPointsPerPlayerLevel = builder.defineInRange("skillsPointsPerPlayerLevel", 1, 0, 1000);
            skillsMaxLevel = builder.defineInRange("skillsMaxLevel", 50, 1, 1000);
            skillsXpMultiplier = builder.defineInRange("skillsXpMultiplier", 1.0, 0.0, 1000.0);
            skillsEnforceRequirements = builder.define("skillsEnforceRequirements", true);
            skillsResetOnDeath = builder.define("skillsResetOnDeath", false);
            // The floor here is 1, while the bonus heart cap below may be 0.
            skillsLevelsPerHeart = builder.defineInRange("skillsLevelsPerHeart", 5, 1, 1000);
            skillsMaxBonusHearts = builder.defineInRange("skillsMaxBonusHearts", 10, 0, 1000);
            builder.pop();

            builder.push("rent");
            rentEnabled = builder.define("rentEnabled", true);
            rentPeriodDays = builder.defineInRange("rentPeriodDays", 7, 1, 365);
            rentBasePriceMangos = builder.defineInRange("rentBasePriceMangos", 100, 0, Integer.MAX_VALUE);
            rentPricePerChunkMangos = builder.defineInRange("rentPricePerChunkMangos", 10, 0, Integer.MAX_VALUE);
            // Grace and warning lengths are doubles, so fractions such as 0.5 days are allowed,
            // from 0 to 365.
            rentGraceDays = builder.defineInRange("rentGraceDays", 3.0, 0.0, 365.0);
            rentWarnDays = builder.defineInRange("rentWarnDays", 1.0, 0.0, 365.0);
            // Ranges from 1 second up to 86400, one day's worth of seconds.
            rentCheckSeconds = builder.defineInRange("rentCheckSeconds", 60, 1, 86400);
            rentUseGameDays = builder.define("rentUseGameDays", false);
            rentFirstPeriodFree = builder.define("rentFirstPeriodFree", true);
            rentChargeMembers = builder.define("rentChargeMembers", true);
            rentSkipServerTeams = builder.define("rentSkipServerTeams", true);
            rentTitles = builder.define("rentTitles", true);
            rentBroadcastPayments = builder.define("rentBroadcastPayments", false);
            rentBroadcastNotices = builder.define("rentBroadcastNotices", false);
            // The team bank settings sit in the rent section, since they are defined before the
            // pop below.
            teamBankEnabled = builder.define("teamBankEnabled", true);
            teamBankPartyOnly = builder.define("teamBankPartyOnly", true);
            teamBankPaysRent = builder.define("teamBankPaysRent", true);
            // Stored as a String rather than an enum, so the spec accepts any text here, not only
            // real rank names.
            teamBankWithdrawRank = builder.comment("Lowest team rank that may withdraw from the team bank")
                .define("teamBankWithdrawRank", "OFFICER");
            builder.pop();
        }

        /** The chance, from 0 to 1, that a killed mob drops this cash item. */
        public double cashDropChance(Denomination denomination) {
            // The map holds an entry for every Denomination, because the constructor's loop puts
            // one in for each value of Denomination.values(); get() returns the loaded value, not
            // the default.
            return cashDropChances.get(denomination).get();
        }
    }
}
