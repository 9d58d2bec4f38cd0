// Stand-in for the game's entity selector: a player name, or @s, @p, @a, @r, resolved against the
// server's online players when the command runs.
package net.minecraft.commands.arguments.selector;

import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;

public class EntitySelector {
    private final String token;

    public EntitySelector(String token) {
        this.token = token;
    }

    public boolean allowsMany() {
        return token.equals("@a");
    }

    public List<ServerPlayer> findPlayers(CommandSourceStack source) {
        List<ServerPlayer> online = source.getServer().getPlayerList().getPlayers();
        return switch (token) {
            case "@a" -> List.copyOf(online);
            case "@s" -> source.getPlayer() != null ? List.of(source.getPlayer()) : List.of();
            case "@p", "@r" -> source.getPlayer() != null ? List.of(source.getPlayer())
                    : online.stream().limit(1).toList();
            default -> online.stream().filter(p -> p.getGameProfile().getName().equalsIgnoreCase(token)).toList();
        };
    }
}
