package dalvevio.ultimatemodadditions;

import dalvevio.ultimatemodadditions.config.UMAConfig;

import launcher.Launcher;
import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/** A fresh server for each test, started through the launcher, with the config at its defaults. */
public final class Game {
    public final MinecraftServer server;
    public ServerPlayer player;

    private Game(int operatorLevel) {
        UMAConfig.COMMON_SPEC.resetToDefaults();
        server = Launcher.startServer();
        player = Launcher.login("Dev", operatorLevel);
        player.clearMessages();
    }

    public static Game start() {
        return new Game(4);
    }

    public static Game startAsPlayer() {
        return new Game(0);
    }

    /** Runs a line as the player, as typed into the launcher. */
    public Game run(String line) {
        Launcher.run(player, line);
        return this;
    }

    public Game run(ServerPlayer as, String line) {
        Launcher.run(as, line);
        return this;
    }

    public ServerPlayer login(String name, int operatorLevel) {
        return Launcher.login(name, operatorLevel);
    }

    /** The player dies and respawns ({@code /kill}); the new player object becomes this game's player. */
    public ServerPlayer respawn() {
        run("/kill");
        return player = server.getPlayerList().getPlayer(player.getUUID());
    }

    /** The text of the open screen, or null. */
    public String screen() {
        return Minecraft.getInstance().screen == null ? null : Minecraft.getInstance().screenText();
    }

    /** Everything the player was told since the last call. */
    public String told() {
        return told(player);
    }

    public String told(ServerPlayer who) {
        String text = String.join("\n", who.messages());
        who.clearMessages();
        return text;
    }
}
