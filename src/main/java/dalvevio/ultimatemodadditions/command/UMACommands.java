/*
 * Builds the /uma command tree when commands are registered and carries out each subcommand by
 * calling the bank, jobs, shop and daily services. Operator branches are guarded with permission
 * level 2 or the shop and daily permission checks, while the bank, shop and daily switches in the
 * config are read each time a command runs, so the commands exist even while a feature is off and
 * fail with a message. Money amounts arrive as text and are turned into whole cents as a
 * BigInteger before any account is touched. Job arguments go through jobId, which accepts a full
 * id or, for this mod's jobs, just the path.
 */
package dalvevio.ultimatemodadditions.command;

import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.BiPredicate;
import java.util.stream.Stream;

import dalvevio.ultimatemodadditions.UMA;
import dalvevio.ultimatemodadditions.compat.ModIds;
import dalvevio.ultimatemodadditions.compat.ftb.RentCommands;
import dalvevio.ultimatemodadditions.compat.ftb.TeamBankCommands;
import dalvevio.ultimatemodadditions.config.UMAConfig;
import dalvevio.ultimatemodadditions.currency.BankService;
import dalvevio.ultimatemodadditions.currency.Money;
import dalvevio.ultimatemodadditions.daily.DailyConfigService;
import dalvevio.ultimatemodadditions.daily.DailyEdits;
import dalvevio.ultimatemodadditions.daily.DailyPermissions;
import dalvevio.ultimatemodadditions.daily.DailyService;
import dalvevio.ultimatemodadditions.data.DailyReward;
import dalvevio.ultimatemodadditions.data.JobAction;
import dalvevio.ultimatemodadditions.data.JobDefinition;
import dalvevio.ultimatemodadditions.data.UMAData;
import dalvevio.ultimatemodadditions.jobs.JobProgress;
import dalvevio.ultimatemodadditions.jobs.JobsBoard;
import dalvevio.ultimatemodadditions.jobs.JobsBoosts;
import dalvevio.ultimatemodadditions.jobs.JobsService;
import dalvevio.ultimatemodadditions.shop.ShopEdits;
import dalvevio.ultimatemodadditions.shop.ShopPermissions;
import dalvevio.ultimatemodadditions.shop.ShopService;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.commands.arguments.ResourceLocationArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

/** Registers /uma and its subcommands. */
public final class UMACommands {
    /**
     * Each error type is built once and reused; create() makes a fresh exception on every failure.
     */
    private static final SimpleCommandExceptionType BANK_DISABLED = new SimpleCommandExceptionType(
        Component.translatable("command.ultimatemodadditions.bank_disabled"));
    private static final SimpleCommandExceptionType DAILY_DISABLED = new SimpleCommandExceptionType(
        Component.translatable("command.ultimatemodadditions.daily_disabled"));
    private static final SimpleCommandExceptionType SHOP_DISABLED = new SimpleCommandExceptionType(
        Component.translatable("command.ultimatemodadditions.shop_disabled"));
    private static final SimpleCommandExceptionType NO_FUNDS = new SimpleCommandExceptionType(
        Component.translatable("command.ultimatemodadditions.money_no_funds"));
    /**
     * The typed text is shown back in the error so the player sees what was refused.
     */
    private static final DynamicCommandExceptionType INVALID_AMOUNT = new DynamicCommandExceptionType(value ->
        Component.translatable("command.ultimatemodadditions.money_invalid_amount", value));

    /** How an operator's money command changes one account; returns the amount it moved. */
    private interface AccountChange {
        /**
         * For give and take the result is what was deposited or withdrawn; the set lambda returns
         * the new balance instead.
         */
        BigInteger apply(MinecraftServer server, UUID account, BigInteger cents);
    }

    private UMACommands() {}

    public static void register(RegisterCommandsEvent event) {
        // Help, money, jobs, shop and daily are always registered; the extra branches below are
        // added only when both optional mods are loaded.
        LiteralArgumentBuilder<CommandSourceStack> uma = Commands.literal("uma")
            .then(UMAHelp.command())
            .then(money())
            .then(jobs())
            .then(shop())
            .then(daily());
        // The team bank's "money" node joins /uma money.
        if (ModIds.loaded(ModIds.FTB_TEAMS) && ModIds.loaded(ModIds.FTB_CHUNKS)) {
            uma.then(RentCommands.root()).then(TeamBankCommands.root());
        }
        event.getDispatcher().register(uma);
    }

    /** The amount argument, in mangos, with "," or "." before the cents. */
    public static RequiredArgumentBuilder<CommandSourceStack, String> amount() {
        // A greedy string takes the rest of the input, so the amount must be the last argument of
        // any command that uses it.
        return Commands.argument("amount", StringArgumentType.greedyString());
    }

    /** Fails while the bank is off. */
    public static void requireBank() throws CommandSyntaxException {
        if (!UMAConfig.COMMON.bankEnabled.get()) {
            throw BANK_DISABLED.create();
        }
    }

    /** The "amount" argument in cents; a malformed amount fails with a message. */
    public static BigInteger parseAmount(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        String text = StringArgumentType.getString(context, "amount");
        try {
            // A comma is read as the decimal point, then the value is shifted two places to give
            // cents. For example, "12,5" becomes 12.5 and then 1250 cents. "1.234" gives 123.4,
            // which toBigIntegerExact refuses with an ArithmeticException, and non-numbers fail
            // with a NumberFormatException. A negative text such as "-5" parses to -500 here and
            // is refused later by positive.
            return new BigDecimal(text.strip().replace(',', '.')).movePointRight(2).toBigIntegerExact();
        } catch (NumberFormatException | ArithmeticException e) {
            throw INVALID_AMOUNT.create(text);
        }
    }

    private static LiteralArgumentBuilder<CommandSourceStack> money() {
        // Looking at another player's balance needs permission level 2. Pay is open to every
        // player, and give, take and set carry their own operator check in adjust.
        return Commands.literal("money")
            .then(Commands.literal("balance")
                .executes(context -> balance(context, false))
                .then(Commands.argument("player", EntityArgument.player())
                    .requires(stack -> stack.hasPermission(2))
                    .executes(context -> balance(context, true))))
            .then(Commands.literal("pay")
                .then(Commands.argument("player", EntityArgument.player())
                    .then(amount().executes(UMACommands::pay))))
            .then(adjust("give", BankService::deposit))
            .then(adjust("take", BankService::withdraw))
            .then(adjust("set", (server, account, cents) -> {
                // The set lambda reads back the stored balance, so the money_set reply shows that
                // as the moved amount.
                BankService.set(server, account, cents);
                return BankService.balance(server, account);
            }));
    }

    /** /uma jobs: the screen, joining and leaving, lists, and the operators' boost and admin branches. */
    private static LiteralArgumentBuilder<CommandSourceStack> jobs() {
        // With no subcommand, /uma jobs syncs the caller's job data with the flag set to true,
        // which is what brings up the jobs screen.
        return Commands.literal("jobs")
            .executes(context -> {
                JobsService.sync(context.getSource().getPlayerOrException(), true);
                return 1;
            })
            .then(Commands.literal("join").then(job(false).executes(context -> joinOrLeave(context, true))))
            .then(Commands.literal("leave").then(job(false).executes(context -> joinOrLeave(context, false))))
            .then(Commands.literal("leaveall").executes(context -> {
                ServerPlayer player = context.getSource().getPlayerOrException();
                // The ids are copied before leaving, so the stream does not walk the progress map
                // that leave may change. Only jobs that leave reports as left are counted.
                long count = List.copyOf(JobsService.progress(player).keySet()).stream().filter(id -> JobsService.leave(player, id)).count();
                tell(context, false, "jobs_left_all", count);
                return (int) count;
            }))
            .then(Commands.literal("list").executes(context -> {
                // Every defined job is listed under its short id, so the typed form matches what
                // the player sees.
                UMAData.jobs().forEach((id, job) -> tell(context, false, "jobs_list", jobName(id), shortId(id), job.description()));
                return UMAData.jobs().size();
            }))
            .then(Commands.literal("stats").executes(UMACommands::jobStats))
            .then(Commands.literal("info").then(job(false).executes(UMACommands::jobInfo)))
            .then(Commands.literal("top").then(job(false).executes(UMACommands::jobTop)))
            .then(Commands.literal("boost")
                .requires(stack -> stack.hasPermission(2))
                .then(Commands.literal("add").then(job(true)
                    .then(Commands.argument("multiplier", DoubleArgumentType.doubleArg(0))
                        .executes(context -> boost(context, 0))
                        .then(Commands.argument("minutes", IntegerArgumentType.integer(1))
                            .executes(context -> boost(context, IntegerArgumentType.getInteger(context, "minutes")))))))
                .then(Commands.literal("clear").then(job(true).executes(context -> {
                    String key = boostKey(context);
                    // clear returns false when no boost is stored under the key, and that is
                    // turned into an error naming the job.
                    if (!JobsBoosts.get(context.getSource().getServer()).clear(key)) {
                        throw jobError("jobs_boost_none", boostName(key));
                    }
                    tell(context, true, "jobs_boost_cleared", boostName(key));
                    return 1;
                })))
                .then(Commands.literal("list").executes(UMACommands::listBoosts)))
            .then(Commands.literal("admin")
                .requires(stack -> stack.hasPermission(2))
                .then(admin("employ", job(false).executes(context -> admin(context, "employed", JobsService::employ))))
                .then(admin("fire", job(false).executes(context -> admin(context, "fired", JobsService::leave))))
                .then(admin("setlevel", job(false).then(Commands.argument("level", IntegerArgumentType.integer(1))
                    .executes(context -> {
                        // The level is read before the lambda so the lambda only captures an int.
                        int level = IntegerArgumentType.getInteger(context, "level");
                        return admin(context, "set_level", (target, id) -> JobsService.setLevel(target, id, level));
                    }))))
                .then(admin("addxp", job(false).then(Commands.argument("xp", DoubleArgumentType.doubleArg(0))
                    .executes(context -> {
                        double xp = DoubleArgumentType.getDouble(context, "xp");
                        // The xp is passed again as a trailing value so the message can show how
                        // much was added.
                        return admin(context, "added_xp", (target, id) -> JobsService.addExperience(target, id, xp), xp);
                    })))));
    }

    /** The "job" argument, suggesting the jobs (and "all" for boosts); this mod's jobs go by their id's path. */
    private static RequiredArgumentBuilder<CommandSourceStack, ResourceLocation> job(boolean all) {
        // ResourceLocationArgument reads a bare word such as "miner" as minecraft:miner, so the
        // suggestions offer this mod's jobs by path and jobId maps them back. The ALL key is
        // offered first only for boost commands.
        return Commands.argument("job", ResourceLocationArgument.id()).suggests((context, builder) -> SharedSuggestionProvider.suggest(
            Stream.concat(all ? Stream.of(JobsBoosts.ALL) : Stream.empty(), UMAData.jobs().keySet().stream().map(UMACommands::shortId)), builder));
    }

    private static String shortId(ResourceLocation id) {
        // For example, ultimatemodadditions:miner shows as "miner", while a job from another
        // namespace keeps its full id.
        return id.getNamespace().equals(UMA.MODID) ? id.getPath() : id.toString();
    }

    /** The job the "job" argument names, by its full id or by the path of this mod's id; an unknown job fails. */
    private static ResourceLocation jobId(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ResourceLocation typed = ResourceLocationArgument.getId(context, "job");
        // A minecraft namespace means the player typed no namespace or wrote minecraft:
        // explicitly; both are handled the same way.
        boolean bare = typed.getNamespace().equals("minecraft");
        // A real job under the minecraft namespace is kept. Otherwise the path moves into this
        // mod's namespace, so "miner" resolves to ultimatemodadditions:miner.
        ResourceLocation id = bare && !UMAData.jobs().containsKey(typed) ? UMA.id(typed.getPath()) : typed;
        if (!UMAData.jobs().containsKey(id)) {
            // The error repeats what was typed, using just the path for a bare word and the full
            // id otherwise.
            throw jobError("jobs_unknown", bare ? typed.getPath() : typed.toString());
        }
        return id;
    }

    private static Component jobName(ResourceLocation id) {
        return JobsService.displayName(id, UMAData.jobs().get(id));
    }

    private static void tell(CommandContext<CommandSourceStack> context, boolean log, String key, Object... args) {
        // When log is true, the message is also broadcast to operators and the server log, which
        // is why operator actions pass true.
        context.getSource().sendSuccess(() -> Component.translatable("command.ultimatemodadditions." + key, args), log);
    }

    private static CommandSyntaxException jobError(String key, Object... args) {
        // A new exception type is built on each call because the arguments change from one error
        // to the next.
        return new SimpleCommandExceptionType(Component.translatable("command.ultimatemodadditions." + key, args)).create();
    }

    private static int joinOrLeave(CommandContext<CommandSourceStack> context, boolean join) throws CommandSyntaxException {
        ServerPlayer player = context.getSource().getPlayerOrException();
        ResourceLocation id = jobId(context);
        // Checked before joining, so a failed join can still tell "already in this job" apart from
        // "at the job limit".
        boolean had = JobsService.progress(player).containsKey(id);
        if (join ? !JobsService.join(player, id) : !JobsService.leave(player, id)) {
            // A failed leave always means not joined. A failed join counts as the limit being
            // reached unless the player already had the job, and then the configured maximum is
            // shown.
            throw !join ? jobError("jobs_not_joined", jobName(id))
                : had ? jobError("jobs_already", jobName(id)) : jobError("jobs_max", UMAConfig.COMMON.jobsMaxPerPlayer.get());
        }
        tell(context, false, join ? "jobs_joined" : "jobs_left", jobName(id));
        return 1;
    }

    /** Each of the player's jobs that is still defined, with its level, experience and earnings. */
    private static int jobStats(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        Map<ResourceLocation, JobProgress> jobs = JobsService.progress(context.getSource().getPlayerOrException());
        if (jobs.isEmpty()) {
            throw jobError("jobs_none");
        }
        jobs.forEach((id, progress) -> {
            JobDefinition job = UMAData.jobs().get(id);
            // Progress for a job whose definition no longer exists is skipped in the output but
            // still counted in the returned size.
            if (job != null) {
                // Earnings are multiplied by Money.toCents(1) and rounded to whole cents so they
                // can be formatted like any balance.
                tell(context, false, "jobs_stats", jobName(id), progress.level(), Math.round(progress.xp()),
                    Math.round(job.xpNeeded(progress.level())), Money.format(Math.round(progress.earned() * Money.toCents(1))));
            }
        });
        return jobs.size();
    }

    private static int jobInfo(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ResourceLocation id = jobId(context);
        JobDefinition job = UMAData.jobs().get(id);
        // job is never null here, because jobId has already refused ids missing from
        // UMAData.jobs().
        tell(context, false, "jobs_info", jobName(id), job.description(), job.maxLevel());
        for (JobAction action : job.actions()) {
            // Each action type's serialized name picks its translated label, for example
            // job_action_ followed by that name.
            tell(context, false, "jobs_info_action", Component.translatable("screen.ultimatemodadditions.job_action_"
                + action.type().getSerializedName()), JobsService.label(action), Money.format(Math.round(action.pay() * Money.toCents(1))), action.xp());
        }
        return 1;
    }

    private static int jobTop(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ResourceLocation id = jobId(context);
        // At most the ten best entries are asked for; an empty board is an error rather than a
        // blank list.
        List<JobsBoard.Entry> top = JobsBoard.get(context.getSource().getServer()).top(id, 10);
        if (top.isEmpty()) {
            throw jobError("jobs_top_empty", jobName(id));
        }
        tell(context, false, "jobs_top", jobName(id));
        for (int i = 0; i < top.size(); i++) {
            // Ranks are shown from 1, so the first entry prints as 1.
            tell(context, false, "jobs_top_entry", i + 1, top.get(i).name(), top.get(i).level(), Math.round(top.get(i).xp()));
        }
        return top.size();
    }

    /** The boosts' key for the "job" argument: "all" or the job's full id. */
    private static String boostKey(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        // Typing the ALL key bare, or with minecraft: in front, means every job. Anything else
        // goes through jobId, so an unknown job fails and a known one is stored under its full id
        // string.
        return ResourceLocationArgument.getId(context, "job").toString().equals("minecraft:" + JobsBoosts.ALL)
            ? JobsBoosts.ALL : jobId(context).toString();
    }

    private static Component boostName(String key) {
        // tryParse gives null for text that is not a valid id. The ALL key gets the translated
        // "all jobs" name, a known job its display name, and anything else, such as a boost for a
        // job no longer defined, its raw key.
        ResourceLocation id = ResourceLocation.tryParse(key);
        return key.equals(JobsBoosts.ALL) ? Component.translatable("command.ultimatemodadditions.jobs_all")
            : id != null && UMAData.jobs().containsKey(id) ? jobName(id) : Component.literal(key);
    }

    /** Sets a boost for that many minutes, or until cleared with 0. */
    private static int boost(CommandContext<CommandSourceStack> context, int minutes) throws CommandSyntaxException {
        String key = boostKey(context);
        double multiplier = DoubleArgumentType.getDouble(context, "multiplier");
        JobsBoosts.get(context.getSource().getServer()).set(key, multiplier,
            minutes == 0 ? 0 : System.currentTimeMillis() + minutes * 60_000L);
        if (minutes == 0) {
            tell(context, true, "jobs_boost_added", boostName(key), multiplier);
        } else {
            tell(context, true, "jobs_boost_added_timed", boostName(key), multiplier, minutes);
        }
        return 1;
    }

    private static int listBoosts(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        // Only the boosts returned by active() are shown; an empty result is an error.
        Map<String, JobsBoosts.Boost> boosts = JobsBoosts.get(context.getSource().getServer()).active();
        if (boosts.isEmpty()) {
            throw jobError("jobs_boost_list_empty");
        }
        long now = System.currentTimeMillis();
        boosts.forEach((key, boost) -> {
            if (boost.until() == 0) {
                tell(context, false, "jobs_boost_entry", boostName(key), boost.multiplier());
            } else {
                // The minutes left are rounded up, so a boost is never shown as 0 minutes while it
                // is still running. For example, 90,001 ms left gives (90,001 + 59,999) / 60,000 =
                // 2, and exactly 60,000 ms gives 1.
                tell(context, false, "jobs_boost_entry_timed", boostName(key), boost.multiplier(), (boost.until() - now + 59_999) / 60_000);
            }
        });
        return boosts.size();
    }

    private static LiteralArgumentBuilder<CommandSourceStack> admin(String name,
            RequiredArgumentBuilder<CommandSourceStack, ResourceLocation> job) {
        // Nests the admin action as name, then target player, then the job argument passed in,
        // which already holds the executor.
        return Commands.literal(name).then(Commands.argument("player", EntityArgument.player()).then(job));
    }

    /** An operator's change to another player's job, told with the values; fails when employ finds the job there, the others when not. */
    private static int admin(CommandContext<CommandSourceStack> context, String done,
            BiPredicate<ServerPlayer, ResourceLocation> change, Object... values) throws CommandSyntaxException {
        ServerPlayer target = EntityArgument.getPlayer(context, "player");
        ResourceLocation id = jobId(context);
        // Employ fails when the target is not free to take the job; every other action fails when
        // the target does not have it.
        if (!change.test(target, id)) {
            throw jobError(done.equals("employed") ? "jobs_has_other" : "jobs_not_joined_other", target.getDisplayName(), jobName(id));
        }
        // For set_level, the level is read back from the target's stored progress after the change
        // instead of reusing the typed value.
        Object[] told = done.equals("set_level") ? new Object[] {JobsService.progress(target).get(id).level()} : values;
        // The message arguments are always the target's name and the job's name first, then any
        // extra values.
        tell(context, true, "jobs_" + done, Stream.concat(Stream.of(target.getDisplayName(), jobName(id)), Stream.of(told)).toArray());
        return 1;
    }

    private static LiteralArgumentBuilder<CommandSourceStack> shop() {
        // The bare command and the admin branch run the same openShop; admin is only visible to
        // those who pass ShopPermissions.canEdit.
        return Commands.literal("shop")
            .executes(UMACommands::openShop)
            .then(Commands.literal("admin")
                .requires(ShopPermissions::canEdit)
                .executes(UMACommands::openShop))
            .then(Commands.literal("reset")
                .requires(ShopPermissions::canReset)
                .executes(context -> {
                    // Clears the stored shop edits for the whole server, and the reply is
                    // broadcast to operators.
                    ShopEdits.get(context.getSource().getServer()).clear();
                    context.getSource().sendSuccess(() -> Component.translatable(
                        "command.ultimatemodadditions.shop_reset"), true);
                    return 1;
                }));
    }

    /** Opens the shop; fails while the shop is off. */
    private static int openShop(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        if (!UMAConfig.COMMON.shopEnabled.get()) {
            throw SHOP_DISABLED.create();
        }
        ShopService.open(context.getSource().getPlayerOrException());
        return 1;
    }

    private static LiteralArgumentBuilder<CommandSourceStack> daily() {
        // A bare claim means the daily period; each period also gets its own literal below.
        LiteralArgumentBuilder<CommandSourceStack> claim = Commands.literal("claim")
            .executes(context -> claim(context, DailyReward.Period.DAILY));
        for (DailyReward.Period period : DailyReward.Period.values()) {
            // The loop variable is a fresh effectively-final value on each pass, so each lambda
            // keeps its own period.
            claim.then(Commands.literal(period.getSerializedName()).executes(context -> claim(context, period)));
        }
        return Commands.literal("daily")
            .executes(context -> {
                // The enabled check runs before the player is synced, so nothing is sent while
                // daily rewards are off.
                requireDaily();
                DailyService.sync(context.getSource().getPlayerOrException(), true);
                return 1;
            })
            .then(claim)
            .then(Commands.literal("config")
                .requires(DailyPermissions::canConfigure)
                .executes(context -> {
                    DailyConfigService.open(context.getSource().getPlayerOrException());
                    return 1;
                }))
            .then(Commands.literal("reset")
                .requires(DailyPermissions::canConfigure)
                .executes(context -> {
                    DailyEdits.get(context.getSource().getServer()).clear();
                    context.getSource().sendSuccess(() -> Component.translatable(
                        "command.ultimatemodadditions.daily_reset"), true);
                    return 1;
                }))
            .then(Commands.literal("resetplayer")
                .requires(stack -> stack.hasPermission(2))
                .then(Commands.argument("player", EntityArgument.player())
                    .executes(context -> {
                        ServerPlayer target = EntityArgument.getPlayer(context, "player");
                        // Only the target's daily state is reset; the shared daily edits stay as
                        // they are.
                        DailyService.resetState(target);
                        context.getSource().sendSuccess(() -> Component.translatable(
                            "command.ultimatemodadditions.daily_resetplayer", target.getDisplayName()), true);
                        return 1;
                    })));
    }

    /** Fails while the daily rewards are off. */
    private static void requireDaily() throws CommandSyntaxException {
        if (!UMAConfig.COMMON.dailyEnabled.get()) {
            throw DAILY_DISABLED.create();
        }
    }

    private static int claim(CommandContext<CommandSourceStack> context, DailyReward.Period period)
            throws CommandSyntaxException {
        requireDaily();
        DailyService.claim(context.getSource().getPlayerOrException(), period);
        return 1;
    }

    /** An operator's give, take or set on each target's account; replies with each new balance. */
    private static LiteralArgumentBuilder<CommandSourceStack> adjust(String name, AccountChange change) {
        return Commands.literal(name)
            .requires(stack -> stack.hasPermission(2))
            .then(Commands.argument("players", EntityArgument.players())
                .then(amount().executes(context -> {
                    requireBank();
                    // Only set accepts zero, so an operator can empty an account; give and take
                    // refuse it.
                    BigInteger cents = positive(context, name.equals("set"));
                    MinecraftServer server = context.getSource().getServer();
                    int count = 0;
                    // The selector can match several players; each one is changed and told about
                    // on its own, and the number changed is returned.
                    for (ServerPlayer target : EntityArgument.getPlayers(context, "players")) {
                        BigInteger moved = change.apply(server, target.getUUID(), cents);
                        // The balance is read after the change, so the reply shows the result.
                        BigInteger balance = BankService.balance(server, target.getUUID());
                        context.getSource().sendSuccess(() -> Component.translatable(
                            "command.ultimatemodadditions.money_" + name, Money.format(moved),
                            target.getDisplayName(), Money.format(balance)), true);
                        count++;
                    }
                    return count;
                })));
    }

    /** Tells the player's own balance, or with {@code other} the named player's. */
    private static int balance(CommandContext<CommandSourceStack> context, boolean other) throws CommandSyntaxException {
        requireBank();
        // Without other, the caller must be a player; getPlayerOrException fails for a console
        // source.
        ServerPlayer target = other ? EntityArgument.getPlayer(context, "player") : context.getSource().getPlayerOrException();
        Component balance = Money.format(BankService.balance(context.getSource().getServer(), target.getUUID()));
        context.getSource().sendSuccess(() -> other
            ? Component.translatable("command.ultimatemodadditions.money_balance_other", target.getDisplayName(), balance)
            : Component.translatable("command.ultimatemodadditions.money_balance", balance).withStyle(ChatFormatting.GOLD), false);
        return 1;
    }

    /** Moves money from the player's account to another's; what the other cannot hold comes back. */
    private static int pay(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        requireBank();
        ServerPlayer player = context.getSource().getPlayerOrException();
        ServerPlayer target = EntityArgument.getPlayer(context, "player");
        BigInteger cents = positive(context, false);
        MinecraftServer server = context.getSource().getServer();
        // Funds are checked before anything moves, so a short balance fails without touching
        // either account.
        if (BankService.balance(server, player.getUUID()).compareTo(cents) < 0) {
            throw NO_FUNDS.create();
        }
        BankService.withdraw(server, player.getUUID(), cents);
        // deposit returns what the target actually took, which can be less than was sent.
        BigInteger received = BankService.deposit(server, target.getUUID(), cents);
        if (received.compareTo(cents) < 0) {
            // The part the target could not take goes back to the payer. For example, paying 500
            // cents when the target accepts 300 returns 200, and both messages show 300.
            BankService.deposit(server, player.getUUID(), cents.subtract(received));
        }
        context.getSource().sendSuccess(() -> Component.translatable(
            "command.ultimatemodadditions.money_paid", Money.format(received), target.getDisplayName())
            .withStyle(ChatFormatting.GREEN), false);
        target.sendSystemMessage(Component.translatable(
            "command.ultimatemodadditions.money_received", player.getDisplayName(), Money.format(received))
            .withStyle(ChatFormatting.GREEN));
        return 1;
    }

    /** The parsed amount; zero is refused unless allowed, a negative amount always. */
    private static BigInteger positive(CommandContext<CommandSourceStack> context, boolean zeroAllowed)
            throws CommandSyntaxException {
        BigInteger cents = parseAmount(context);
        // Negative amounts are always refused, and zero unless zeroAllowed; the error repeats the
        // raw typed text rather than the parsed cents.
        if (cents.signum() < 0 || (cents.signum() == 0 && !zeroAllowed)) {
            throw INVALID_AMOUNT.create(StringArgumentType.getString(context, "amount"));
        }
        return cents;
    }
}
