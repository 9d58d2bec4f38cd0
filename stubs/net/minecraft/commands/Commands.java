// Stand-in for the game's command manager: one Brigadier dispatcher, the builders the mod uses,
// running a typed command as the game does (failures go back to the source), and the two
// vanilla commands the launcher needs: /give and /reload.
package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;

import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.commands.arguments.ResourceLocationArgument;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class Commands {
    private static final DynamicCommandExceptionType UNKNOWN_ITEM = new DynamicCommandExceptionType(
            id -> Component.translatable("argument.item.id.invalid", id));

    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    public Commands() {
        dispatcher.register(literal("give").requires(source -> source.hasPermission(2))
                .then(argument("targets", EntityArgument.players())
                        .then(argument("item", ResourceLocationArgument.id())
                                .executes(context -> give(context, 1))
                                .then(argument("count", IntegerArgumentType.integer(1))
                                        .executes(context -> give(context, IntegerArgumentType.getInteger(context, "count")))))));
        dispatcher.register(literal("reload").requires(source -> source.hasPermission(2))
                .executes(context -> {
                    context.getSource().sendSuccess(() -> Component.translatable("commands.reload.success"), true);
                    context.getSource().getServer().reloadResources();
                    return 1;
                }));
        dispatcher.register(literal("kill").requires(source -> source.hasPermission(2))
                .executes(context -> {
                    // The player who runs it dies and, as with immediate respawn, comes back at once
                    ServerPlayer player = context.getSource().getPlayerOrException();
                    player.kill();
                    context.getSource().getServer().getPlayerList().respawn(player)
                            .sendSystemMessage(Component.translatable("commands.kill.success.single", player.getDisplayName()));
                    return 1;
                }));
    }

    public static LiteralArgumentBuilder<CommandSourceStack> literal(String name) {
        return LiteralArgumentBuilder.literal(name);
    }

    public static <T> RequiredArgumentBuilder<CommandSourceStack, T> argument(String name, ArgumentType<T> type) {
        return RequiredArgumentBuilder.argument(name, type);
    }

    public CommandDispatcher<CommandSourceStack> getDispatcher() {
        return dispatcher;
    }

    /** Runs a command typed with or without its slash; a failure is told to the source. */
    public void performPrefixedCommand(CommandSourceStack source, String command) {
        performCommand(source, command.startsWith("/") ? command.substring(1) : command);
    }

    public void performCommand(CommandSourceStack source, String command) {
        try {
            dispatcher.execute(command, source);
        } catch (CommandSyntaxException e) {
            source.sendFailure(Component.literal(e.getRawMessage().getString()));
            if (e.getInput() != null && e.getCursor() >= 0) {
                int cursor = Math.min(e.getInput().length(), e.getCursor());
                String before = e.getInput().substring(Math.max(0, cursor - 10), cursor);
                source.sendFailure(Component.literal((cursor > 10 ? "..." : "") + before + e.getInput().substring(cursor))
                        .append(Component.translatable("command.context.here")));
            }
        } catch (RuntimeException e) {
            source.sendFailure(Component.translatable("command.failed"));
            e.printStackTrace();
        }
    }

    /**
     * Unlike the game, this stub puts no upper limit on count; vanilla refuses a count of more
     * than a hundred full stacks.
     */
    private static int give(CommandContext<CommandSourceStack> context, int count) throws CommandSyntaxException {
        ResourceLocation id = ResourceLocationArgument.getId(context, "item");
        Item item = BuiltInRegistries.ITEM.getOptional(id).orElseThrow(() -> UNKNOWN_ITEM.create(id));
        int given = 0;
        for (ServerPlayer player : EntityArgument.getPlayers(context, "targets")) {
            int left = count;
            while (left > 0) {
                ItemStack stack = new ItemStack(item, Math.min(left, new ItemStack(item).getMaxStackSize()));
                left -= stack.getCount();
                if (!player.getInventory().add(stack)) {
                    player.drop(stack, false);
                }
            }
            given++;
            // This stub sends one single-target message for each player, whereas the game sends
            // one message that gives the number of players when there is more than one target.
            context.getSource().sendSuccess(() -> Component.translatable("commands.give.success.single", count,
                    new ItemStack(item).getHoverName(), player.getDisplayName()), true);
        }
        return given;
    }
}
