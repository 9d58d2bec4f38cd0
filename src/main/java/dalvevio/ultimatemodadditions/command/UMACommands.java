package dalvevio.ultimatemodadditions.command;

import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.UUID;

import dalvevio.ultimatemodadditions.compat.ModIds;
import dalvevio.ultimatemodadditions.compat.ftb.RentCommands;
import dalvevio.ultimatemodadditions.compat.ftb.TeamBankCommands;
import dalvevio.ultimatemodadditions.config.UMAConfig;
import dalvevio.ultimatemodadditions.currency.BankService;
import dalvevio.ultimatemodadditions.currency.Money;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

/** Registers /uma and its subcommands. */
public final class UMACommands {
    private static final SimpleCommandExceptionType BANK_DISABLED = new SimpleCommandExceptionType(
        Component.translatable("command.ultimatemodadditions.bank_disabled"));
    private static final SimpleCommandExceptionType NO_FUNDS = new SimpleCommandExceptionType(
        Component.translatable("command.ultimatemodadditions.money_no_funds"));
    private static final DynamicCommandExceptionType INVALID_AMOUNT = new DynamicCommandExceptionType(value ->
        Component.translatable("command.ultimatemodadditions.money_invalid_amount", value));

    /** How an operator's money command changes one account; returns the amount it moved. */
    private interface AccountChange {
        BigInteger apply(MinecraftServer server, UUID account, BigInteger cents);
    }

    private UMACommands() {}

    public static void register(RegisterCommandsEvent event) {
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
            return new BigDecimal(text.strip().replace(',', '.')).movePointRight(2).toBigIntegerExact();
        } catch (NumberFormatException | ArithmeticException e) {
            throw INVALID_AMOUNT.create(text);
        }
    }

    private static LiteralArgumentBuilder<CommandSourceStack> money() {
        return Commands.literal("money")
            .then(Commands.literal("balance")
                .executes(UMACommands::balance)
                .then(Commands.argument("player", EntityArgument.player())
                    .requires(stack -> stack.hasPermission(2))
                    .executes(UMACommands::balanceOther)))
            .then(Commands.literal("pay")
                .then(Commands.argument("player", EntityArgument.player())
                    .then(amount().executes(UMACommands::pay))))
            .then(adjust("give", BankService::deposit))
            .then(adjust("take", BankService::withdraw))
            .then(adjust("set", (server, account, cents) -> {
                BankService.set(server, account, cents);
                return BankService.balance(server, account);
            }));
    }

    private static LiteralArgumentBuilder<CommandSourceStack> jobs() {
        return Commands.literal("jobs");
    }

    private static LiteralArgumentBuilder<CommandSourceStack> shop() {
        return Commands.literal("shop");
    }

    private static LiteralArgumentBuilder<CommandSourceStack> daily() {
        return Commands.literal("daily");
    }

    /** An operator's give, take or set on each target's account; replies with each new balance. */
    private static LiteralArgumentBuilder<CommandSourceStack> adjust(String name, AccountChange change) {
        return Commands.literal(name)
            .requires(stack -> stack.hasPermission(2))
            .then(Commands.argument("players", EntityArgument.players())
                .then(amount().executes(context -> {
                    requireBank();
                    BigInteger cents = positive(context, name.equals("set"));
                    MinecraftServer server = context.getSource().getServer();
                    int count = 0;
                    for (ServerPlayer target : EntityArgument.getPlayers(context, "players")) {
                        BigInteger moved = change.apply(server, target.getUUID(), cents);
                        BigInteger balance = BankService.balance(server, target.getUUID());
                        context.getSource().sendSuccess(() -> Component.translatable(
                            "command.ultimatemodadditions.money_" + name, Money.format(moved),
                            target.getDisplayName(), Money.format(balance)), true);
                        count++;
                    }
                    return count;
                })));
    }

    private static int balance(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        requireBank();
        ServerPlayer player = context.getSource().getPlayerOrException();
        BigInteger balance = BankService.balance(context.getSource().getServer(), player.getUUID());
        context.getSource().sendSuccess(() -> Component.translatable(
            "command.ultimatemodadditions.money_balance", Money.format(balance)).withStyle(ChatFormatting.GOLD), false);
        return 1;
    }

    private static int balanceOther(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        requireBank();
        ServerPlayer target = EntityArgument.getPlayer(context, "player");
        BigInteger balance = BankService.balance(context.getSource().getServer(), target.getUUID());
        context.getSource().sendSuccess(() -> Component.translatable(
            "command.ultimatemodadditions.money_balance_other", target.getDisplayName(), Money.format(balance)), false);
        return 1;
    }

    /** Moves money from the player's account to another's; what the other cannot hold comes back. */
    private static int pay(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        requireBank();
        ServerPlayer player = context.getSource().getPlayerOrException();
        ServerPlayer target = EntityArgument.getPlayer(context, "player");
        BigInteger cents = positive(context, false);
        MinecraftServer server = context.getSource().getServer();
        if (BankService.balance(server, player.getUUID()).compareTo(cents) < 0) {
            throw NO_FUNDS.create();
        }
        BankService.withdraw(server, player.getUUID(), cents);
        BigInteger received = BankService.deposit(server, target.getUUID(), cents);
        if (received.compareTo(cents) < 0) {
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
        if (cents.signum() < 0 || (cents.signum() == 0 && !zeroAllowed)) {
            throw INVALID_AMOUNT.create(StringArgumentType.getString(context, "amount"));
        }
        return cents;
    }
}
