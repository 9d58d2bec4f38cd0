// Stand-in for FTB Chunks' own commands, only "/ftbchunks claim": the player's team claims the chunk the player is in.
package dev.ftb.mods.ftbchunks;

import dev.ftb.mods.ftbchunks.api.ClaimResult;
import dev.ftb.mods.ftbchunks.api.FTBChunksAPI;
import dev.ftb.mods.ftbteams.api.FTBTeamsAPI;
import dev.ftb.mods.ftbteams.api.Team;

import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

public final class FTBChunksCommands {
    private FTBChunksCommands() {
    }

    public static void register(RegisterCommandsEvent event) {
        event.getDispatcher().register(Commands.literal("ftbchunks").then(Commands.literal("claim").executes(context -> {
            ServerPlayer player = context.getSource().getPlayerOrException();
            Team team = FTBTeamsAPI.api().getManager().getTeamForPlayer(player).orElseThrow();
            int x = player.blockPosition().getX() >> 4;
            int z = player.blockPosition().getZ() >> 4;
            ClaimResult result = FTBChunksAPI.api().getManager().claim(team, player.level().dimension(), x, z);
            if (!result.isSuccess()) {
                context.getSource().sendFailure(Component.literal("Cannot claim: " + result.getResultId()));
                return 0;
            }
            context.getSource().sendSuccess(() -> Component.literal("Claimed chunk " + x + ", " + z + " for " + team.getShortName()), false);
            return 1;
        })));
    }
}
