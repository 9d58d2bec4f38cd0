package dalvevio.ultimatemodadditions.daily;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.server.permission.PermissionAPI;
import net.neoforged.neoforge.server.permission.events.PermissionGatherEvent;
import net.neoforged.neoforge.server.permission.nodes.PermissionNode;
import net.neoforged.neoforge.server.permission.nodes.PermissionTypes;

/**
 * Everything about WHO may edit the daily rewards, in one place:
 *
 * <ul>
 *   <li>{@link #CONFIGURE} — the editor GUI and the {@code /uma daily config} commands.
 *       By default it is granted to players with permission level 2.</li>
 * </ul>
 */
@EventBusSubscriber(modid = "ultimatemodadditions")
public final class DailyPermissions {
    /** Configure the daily rewards: the editor and the whole {@code /uma daily config} tree. */
    public static final PermissionNode<Boolean> CONFIGURE = new PermissionNode<>("uma",
            "daily.config", PermissionTypes.BOOLEAN,
            (player, uuid, context) -> player != null && player.hasPermissions(2))
            .setInformation(Component.literal("Daily rewards: configure"),
                    Component.literal("Lets a player change the daily rewards and their "
                            + "settings with /uma daily config."));

    private DailyPermissions() {
    }

    @SubscribeEvent
    public static void onGather(PermissionGatherEvent.Nodes event) {
        // Registers CONFIGURE with the permission system so it can be queried and granted by
        // permission handlers.
        event.addNodes(CONFIGURE);
    }

    /** May this player open the editor / edit the rewards? */
    public static boolean canConfigure(ServerPlayer player) {
        // The answer comes from the active permission handler. The node's default grants players
        // with permission level 2 and refuses a null player.
        return PermissionAPI.getPermission(player, CONFIGURE);
    }

    /** Command source variant; a non-player source needs permission level 2. */
    public static boolean canConfigure(CommandSourceStack source) {
        // Sources without a player, such as the console, are checked by permission level 2 alone.
        // Player sources go through the node so a permission handler can override it.
        ServerPlayer player = source.getPlayer();
        return player == null ? source.hasPermission(2) : canConfigure(player);
    }
}
