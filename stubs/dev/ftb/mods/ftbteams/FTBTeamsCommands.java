// Stand-in for FTB Teams' own commands, only "/ftbteams party create <name>": the player makes a party and owns it.
package dev.ftb.mods.ftbteams;

import com.mojang.brigadier.arguments.StringArgumentType;

import dev.ftb.mods.ftbteams.api.FTBTeamsAPI;

import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

public final class FTBTeamsCommands {
    private FTBTeamsCommands() {
    }

    public static void register(RegisterCommandsEvent event) {
        // This stub registers only party create, whereas FTB Teams also offers other party
        // subcommands, such as invite, join and leave.
        event.getDispatcher().register(Commands.literal("ftbteams").then(Commands.literal("party").then(Commands.literal("create")
                .then(Commands.argument("name", StringArgumentType.word()).executes(context -> {
                    String name = StringArgumentType.getString(context, "name");
                    try {
                        FTBTeamsAPI.api().getManager().createParty(context.getSource().getPlayerOrException(), name);
                    } catch (IllegalStateException e) {
                        context.getSource().sendFailure(Component.literal(e.getMessage()));
                        return 0;
                    }
                    context.getSource().sendSuccess(() -> Component.literal("Created the party " + name), false);
                    return 1;
                })))));
    }
}
