package dalvevio.ultimatemodadditions.compat.ftb;

import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import dev.ftb.mods.ftbteams.api.FTBTeamsAPI;
import dev.ftb.mods.ftbteams.api.Team;
import dev.ftb.mods.ftbteams.api.TeamRank;

import java.math.BigInteger;
import java.util.UUID;

import dalvevio.ultimatemodadditions.command.UMACommands;
import dalvevio.ultimatemodadditions.config.UMAConfig;
import dalvevio.ultimatemodadditions.currency.BankService;
import dalvevio.ultimatemodadditions.currency.Money;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/**
 * The {@code /money} subtree that operates on the player's <b>FTB Teams</b> team bank.
 * <ul>
 *   <li>{@code /money team balance} — any team member can view;</li>
 *   <li>{@code /money team deposit <amount>} — any team member; draws from the player's
 *       own money;</li>
 *   <li>{@code /money team withdraw <amount>} — requires at least the configured rank;
 *       credits the player from the team's balance;</li>
 *   <li>{@code /money pay team <amount>} — the same as {@code /money team deposit}.</li>
 * </ul>
 */
public final class TeamBankCommands {
    /**
     * Both "no team" cases share this error: a player without a team, and a player whose team
     * fails usable(), e.g. a non-party team while partyOnly is on.
     */
    private static final SimpleCommandExceptionType NO_TEAM = new SimpleCommandExceptionType(
            Component.translatable("command.ultimatemodadditions.team_bank_no_team"));
    private static final SimpleCommandExceptionType DISABLED = new SimpleCommandExceptionType(
            Component.translatable("command.ultimatemodadditions.team_bank_disabled"));
    private static final SimpleCommandExceptionType NO_FUNDS = new SimpleCommandExceptionType(
            Component.translatable("command.ultimatemodadditions.money_no_funds"));
    private static final SimpleCommandExceptionType TEAM_NO_FUNDS = new SimpleCommandExceptionType(
            Component.translatable("command.ultimatemodadditions.team_bank_no_funds"));
    private static final DynamicCommandExceptionType NO_PERMISSION = new DynamicCommandExceptionType(rank ->
            Component.translatable("command.ultimatemodadditions.team_bank_no_permission", rank));
    private static final DynamicCommandExceptionType INVALID_AMOUNT = new DynamicCommandExceptionType(value ->
            Component.translatable("command.ultimatemodadditions.money_invalid_amount", value));

    private TeamBankCommands() {
    }

    /**
     * The FTB Teams part of {@code /money}.
     *
     * @return the {@code team} branch and the {@code pay team} branch
     */
    public static LiteralArgumentBuilder<CommandSourceStack> root() {
        // Both "pay team" and "team deposit" run deposit(), so the two commands behave the same.
        // The amount argument comes from UMACommands.amount(), so positive() can read it by the
        // name "amount".
        return Commands.literal("money")
                .then(Commands.literal("pay")
                        .then(Commands.literal("team")
                                .then(UMACommands.amount()
                                        .executes(TeamBankCommands::deposit))))
                .then(Commands.literal("team")
                        .then(Commands.literal("balance")
                                .executes(TeamBankCommands::balance))
                        .then(Commands.literal("deposit")
                                .then(UMACommands.amount()
                                        .executes(TeamBankCommands::deposit)))
                        .then(Commands.literal("withdraw")
                                .then(UMACommands.amount()
                                        .executes(TeamBankCommands::withdraw))));
    }

    /**
     * @return the bank account id for a team (its own UUID)
     */
    public static UUID account(Team team) {
        // A team bank account shares the UUID space with player accounts. BankService.syncOwn
        // finds no online player with this id, so team balances are never pushed to a client.
        return team.getId();
    }

    /**
     * A team's bank account exists only while the bank is enabled and — unless
     * {@code teamBank.partyOnly} is turned off — only for party teams. The same predicate
     * drives the command checks.
     *
     * @param team the player's team
     * @return whether the team has a bank account
     */
    public static boolean usable(Team team) {
        // teamOf() checks teamBankEnabled before calling this. This method still checks it too, so
        // callers outside the commands get the same answer.
        return UMAConfig.COMMON.teamBankEnabled.get()
                && (!UMAConfig.COMMON.teamBankPartyOnly.get() || team.isPartyTeam());
    }

    /**
     * @return the player's team, or an exception if the bank is disabled or they have no
     *         team account
     */
    private static Team teamOf(ServerPlayer player) throws CommandSyntaxException {
        // The order sets which error the player sees: bank off first, then team bank off, then no
        // team or an unusable team.
        UMACommands.requireBank();
        if (!UMAConfig.COMMON.teamBankEnabled.get()) {
            throw DISABLED.create();
        }

        // A missing team and an unusable team both produce NO_TEAM.
        Team team = FTBTeamsAPI.api().getManager().getTeamForPlayer(player).orElseThrow(NO_TEAM::create);
        if (!usable(team)) {
            throw NO_TEAM.create();
        }

        return team;
    }

    private static BigInteger positive(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        BigInteger cents = UMACommands.parseAmount(context);
        // Zero and negative amounts are rejected here. The error echoes the raw "amount" text the
        // player typed, not the parsed cents.
        if (cents.signum() <= 0) {
            throw INVALID_AMOUNT.create(StringArgumentType.getString(context, "amount"));
        }

        return cents;
    }

    /**
     * Tells the team's online members (except the player themself) that its bank changed.
     */
    private static void notifyOthers(Team team, ServerPlayer actor, Component notice) {
        for (ServerPlayer member : team.getOnlineMembers()) {
            // Members are matched by UUID, so the actor is skipped even though they appear in the
            // team's online list.
            if (!member.getUUID().equals(actor.getUUID())) {
                member.sendSystemMessage(notice);
            }
        }
    }

    private static int balance(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer player = context.getSource().getPlayerOrException();
        Team team = teamOf(player);
        BigInteger balance = BankService.balance(context.getSource().getServer(), account(team));
        // Passing false means the message is not broadcast to operators. The same holds for
        // deposit and withdraw.
        context.getSource().sendSuccess(() -> Component.translatable(
                "command.ultimatemodadditions.team_bank_balance", team.getName(), Money.format(balance)), false);

        return 1;
    }

    private static int deposit(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer player = context.getSource().getPlayerOrException();
        Team team = teamOf(player);
        // The amount is parsed only after the team checks pass. A player without a usable team
        // gets the team error even for an invalid amount.
        BigInteger cents = positive(context);
        MinecraftServer server = context.getSource().getServer();
        // The player is debited first, so the team is never credited with money the player did not
        // have.
        BigInteger taken = BankService.withdraw(server, player.getUUID(), cents);
        // Bank.withdraw empties an under-funded account rather than failing. For example, asking
        // for 500 with 300 available takes 300. That 300 is put back before the error is thrown.
        if (taken.compareTo(cents) < 0) {
            // The player was under-funded: undo.
            BankService.deposit(server, player.getUUID(), taken);
            throw NO_FUNDS.create();
        }

        // Whatever the team account cannot hold goes back to the player.
        BigInteger received = BankService.deposit(server, account(team), cents);
        if (received.compareTo(cents) < 0) {
            BankService.deposit(server, player.getUUID(), cents.subtract(received));
        }

        // The reported amount is what the team actually got, not what the player asked for.
        context.getSource().sendSuccess(() -> Component.translatable(
                "command.ultimatemodadditions.team_bank_deposited", Money.format(received), team.getName()), false);
        notifyOthers(team, player, Component.translatable(
                "command.ultimatemodadditions.team_bank_received",
                player.getDisplayName(), Money.format(received)));

        return 1;
    }

    private static int withdraw(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ServerPlayer player = context.getSource().getPlayerOrException();
        Team team = teamOf(player);

        // The config string must be the exact name of a TeamRank constant. valueOf throws
        // IllegalArgumentException for any other value.
        TeamRank needed = TeamRank.valueOf(UMAConfig.COMMON.teamBankWithdrawRank.get());
        // The rank check runs before the amount is parsed and before any money moves.
        if (!team.getRankForPlayer(player.getUUID()).isAtLeast(needed)) {
            throw NO_PERMISSION.create(needed.getSerializedName());
        }

        BigInteger cents = positive(context);
        MinecraftServer server = context.getSource().getServer();
        // The team is debited first, and the same empty-then-undo pattern as deposit applies.
        BigInteger taken = BankService.withdraw(server, account(team), cents);
        if (taken.compareTo(cents) < 0) {
            // The team account was under-funded: undo.
            BankService.deposit(server, account(team), taken);
            throw TEAM_NO_FUNDS.create();
        }

        // Whatever the player account cannot hold goes back to the team.
        BigInteger received = BankService.deposit(server, player.getUUID(), cents);
        if (received.compareTo(cents) < 0) {
            BankService.deposit(server, account(team), cents.subtract(received));
        }

        context.getSource().sendSuccess(() -> Component.translatable(
                "command.ultimatemodadditions.team_bank_withdrawn", Money.format(received), team.getName()), false);
        notifyOthers(team, player, Component.translatable(
                "command.ultimatemodadditions.team_bank_taken",
                player.getDisplayName(), Money.format(received)));

        return 1;
    }

}
