/*
 * Builds the /uma rent tree. Every handler resolves a team through teamOf, which first fails when
 * rent is disabled and then when the player has no FTB team. open, status and pay act on the
 * caller's own team. extend, skip and reset need permission level 2 and act on the team of a named
 * online player. Times passed to and returned from RentService are in milliseconds, as advance
 * shows; a day is RentService.dayLength().
 */
package dalvevio.ultimatemodadditions.compat.ftb;

import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import dev.ftb.mods.ftbteams.api.FTBTeamsAPI;
import dev.ftb.mods.ftbteams.api.Team;

import java.math.BigInteger;

import dalvevio.ultimatemodadditions.config.UMAConfig;
import dalvevio.ultimatemodadditions.currency.BankService;
import dalvevio.ultimatemodadditions.currency.Money;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/**
 * /uma rent: no argument opens the panel, status and pay work from chat, and
 * extend, skip and reset are operator-only.
 */
public final class RentCommands {

    /**
     * Raised when the player belongs to no FTB team.
     */
    private static final SimpleCommandExceptionType NO_TEAM = new SimpleCommandExceptionType(
        Component.translatable("command.ultimatemodadditions.rent_no_team"));
    /**
     * Raised before any team lookup when rent is turned off in the common config.
     */
    private static final SimpleCommandExceptionType DISABLED = new SimpleCommandExceptionType(
        Component.translatable("command.ultimatemodadditions.rent_disabled"));

    private RentCommands() {}

    /**
     * Returns the "rent" literal for the caller to attach. Argument ranges are 1 to 3650 for days,
     * and 1 to 87,600 hours (3650 × 24).
     */
    public static LiteralArgumentBuilder<CommandSourceStack> root() {
        return Commands.literal("rent")
            .executes(RentCommands::open)

            .then(Commands.literal("status").executes(RentCommands::status))
            .then(Commands.literal("pay").executes(RentCommands::pay))

            .then(Commands.literal("extend")
                .requires(stack -> stack.hasPermission(2))
                .then(Commands.argument("player", EntityArgument.player())
                    .then(Commands.argument("days", IntegerArgumentType.integer(1, 3650))
                        .executes(RentCommands::extend))))

            .then(Commands.literal("skip")
                .requires(stack -> stack.hasPermission(2))
                .then(Commands.argument("player", EntityArgument.player())
                    .then(Commands.literal("days")
                        .then(Commands.argument("amount", IntegerArgumentType.integer(1, 3650))
                            .executes(context -> skip(context, RentService.dayLength()))))
                    .then(Commands.literal("hours")
                        .then(Commands.argument("amount", IntegerArgumentType.integer(1, 87_600))
                            .executes(context -> skip(context, RentService.dayLength() / 24))))
                    .then(Commands.literal("due").executes(context -> skipTo(context, false)))
                    .then(Commands.literal("eviction").executes(context -> skipTo(context, true)))))

            .then(Commands.literal("reset")
                .requires(stack -> stack.hasPermission(2))
                .then(Commands.argument("player", EntityArgument.player())
                    .executes(RentCommands::reset)));
    }

    /**
     * The disabled check runs first, so with rent off, every subcommand reports it as disabled
     * even for players without a team.
     */
    private static Team teamOf(ServerPlayer player) throws CommandSyntaxException {
        if (!UMAConfig.COMMON.rentEnabled.get()) {
            throw DISABLED.create();
        }
        return FTBTeamsAPI.api().getManager().getTeamForPlayer(player).orElseThrow(NO_TEAM::create);
    }

    /**
     * Fails when the source is not a player.
     */
    private static int open(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer player = context.getSource().getPlayerOrException();
        // Called only for its checks; the team itself is not needed before the sync.
        teamOf(player);
        // The true flag is passed to RentNetwork.sync so the panel opens along with the data.
        RentNetwork.sync(player, true);
        return 1;
    }

    /**
     * Prints the claim count, the price per period and the period length, then either the grace
     * time left or the time until due. Returns 0 when the team has no claims.
     */
    private static int status(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer player = context.getSource().getPlayerOrException();
        Team team = teamOf(player);
        MinecraftServer server = context.getSource().getServer();

        int claims = RentService.claimCount(team);
        if (claims == 0) {
            context.getSource().sendSuccess(
                () -> Component.translatable("command.ultimatemodadditions.rent_status_none"), false);
            return 0;
        }

        // Rent time comes from RentService.now, not the system clock, so skips shift it.
        long now = RentService.now(server);
        long dueAt = RentService.paidUntil(team);
        long overdueAt = RentService.overdueSince(team);
        BigInteger price = RentService.price(claims);

        context.getSource().sendSuccess(() -> Component.translatable(
            "command.ultimatemodadditions.rent_status", claims, Money.format(price),
            UMAConfig.COMMON.rentPeriodDays.get()), false);

        // Being overdue takes priority over the next due date. If neither overdueAt nor dueAt is
        // positive, only the summary line is sent.
        if (overdueAt > 0) {
            // Grace days are multiplied by the day length and then truncated to a long.
            long grace = (long) (UMAConfig.COMMON.rentGraceDays.get() * RentService.dayLength());
            // Time left = grace − time already overdue. For example, with 2 grace days and 3 days
            // overdue this is −1 day, which is shown as 0.
            long remaining = grace - (now - overdueAt);
            context.getSource().sendSuccess(() -> Component.translatable(
                "command.ultimatemodadditions.rent_status_overdue",
                RentService.duration(Math.max(0, remaining))), false);
        } else if (dueAt > 0) {
            context.getSource().sendSuccess(() -> Component.translatable(
                "command.ultimatemodadditions.rent_status_next",
                RentService.duration(Math.max(0, dueAt - now))), false);
        }

        return 1;
    }

    /**
     * Pays one period's price for the caller's team from the caller's money. Each failure throws,
     * so the command reports an error.
     */
    private static int pay(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer player = context.getSource().getPlayerOrException();
        Team team = teamOf(player);
        MinecraftServer server = context.getSource().getServer();

        int claims = RentService.claimCount(team);
        if (claims == 0) {
            // Paying with no claims is an error here, whereas status only reports it.
            throw new SimpleCommandExceptionType(
                Component.translatable("command.ultimatemodadditions.rent_status_none")).create();
        }

        long now = RentService.now(server);
        // Refuses once paidUntil is more than one period() ahead of now. With a period of P, a
        // team paid to 1.5P ahead is refused, and one paid to 0.5P ahead may pay.
        if (RentService.paidUntil(team) - now > RentService.period()) {
            throw new SimpleCommandExceptionType(
                Component.translatable("command.ultimatemodadditions.rent_ahead")).create();
        }

        BigInteger price = RentService.price(claims);
        // A false result from payFrom is reported as missing funds.
        if (!RentService.payFrom(server, team, player.getUUID(), price)) {
            throw new SimpleCommandExceptionType(
                Component.translatable("command.ultimatemodadditions.money_no_funds")).create();
        }
        // Called only after a successful payment.
        BankService.sendOwn(player);

        // paidUntil and now are read again so the message shows the time covered after this
        // payment.
        context.getSource().sendSuccess(() -> Component.translatable(
            "command.ultimatemodadditions.rent_paid", Money.format(price),
            RentService.duration(RentService.paidUntil(team) - RentService.now(server))), false);
        return 1;
    }

    /**
     * Adds days × dayLength() through RentService.extend. The int-times-long product is computed
     * as a long. The true flag echoes the message to other operators.
     */
    private static int extend(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer target = EntityArgument.getPlayer(context, "player");
        Team team = teamOf(target);
        int days = IntegerArgumentType.getInteger(context, "days");
        RentService.extend(context.getSource().getServer(), team, days * RentService.dayLength());
        context.getSource().sendSuccess(() -> Component.translatable(
            "command.ultimatemodadditions.rent_extended", team.getName(), days), true);
        return 1;
    }

    /**
     * The unit is a full day for "days" and dayLength() / 24, truncated, for "hours". For example,
     * "hours 5" advances 5 × (dayLength() / 24).
     */
    private static int skip(CommandContext<CommandSourceStack> context, long unit) throws CommandSyntaxException {
        int amount = IntegerArgumentType.getInteger(context, "amount");
        return advance(context, amount * unit);
    }

    /**
     * due/eviction jump one second past the team's deadline.
     */
    private static int skipTo(CommandContext<CommandSourceStack> context, boolean eviction)
        throws CommandSyntaxException {
        // Resolves the team here to measure the distance. advance later resolves it again, which
        // repeats the enabled and team checks.
        ServerPlayer target = EntityArgument.getPlayer(context, "player");
        Team team = teamOf(target);
        MinecraftServer server = context.getSource().getServer();
        // Picks the distance to eviction or to the due date from RentService, then adds 1000 ms.
        long delta = eviction ? RentService.untilEviction(server, team) : RentService.untilDue(server, team);
        return advance(context, delta + 1000L);
    }

    /**
     * Moves the team's rent time forward by the given milliseconds and reports the duration to the
     * source and to other operators.
     */
    private static int advance(CommandContext<CommandSourceStack> context, long milliseconds)
        throws CommandSyntaxException {
        ServerPlayer target = EntityArgument.getPlayer(context, "player");
        Team team = teamOf(target);
        RentService.skip(context.getSource().getServer(), team, milliseconds);
        context.getSource().sendSuccess(() -> Component.translatable(
            "command.ultimatemodadditions.rent_skipped", team.getName(),
            RentService.duration(milliseconds)), true);
        return 1;
    }

    /**
     * Resets the target team's rent through RentService.reset and echoes the result to other
     * operators.
     */
    private static int reset(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer target = EntityArgument.getPlayer(context, "player");
        Team team = teamOf(target);
        RentService.reset(team);
        context.getSource().sendSuccess(() -> Component.translatable(
            "command.ultimatemodadditions.rent_reset", team.getName()), true);
        return 1;
    }
}
