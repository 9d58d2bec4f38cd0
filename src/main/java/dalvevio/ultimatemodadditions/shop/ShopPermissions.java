package dalvevio.ultimatemodadditions.shop;

import dalvevio.ultimatemodadditions.config.UMAConfig;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.server.permission.PermissionAPI;
import net.neoforged.neoforge.server.permission.events.PermissionGatherEvent;
import net.neoforged.neoforge.server.permission.nodes.PermissionNode;
import net.neoforged.neoforge.server.permission.nodes.PermissionTypes;

/** Permission nodes gating shop edits, each independently, all denied to
 *  non-ops by default and overridable by a permissions mod. */
@EventBusSubscriber(modid = "ultimatemodadditions")
public final class ShopPermissions {
    /**
     * These strings match the ids of the ADD and REMOVE nodes below (namespace "uma" plus the
     * path). Keep them in step if either changes.
     */
    public static final String ADD_NODE = "uma.shop.add";
    public static final String REMOVE_NODE = "uma.shop.remove";

    /** Add zones and items. */
    public static final PermissionNode<Boolean> ADD = new PermissionNode<>(
            "uma", "shop.add", PermissionTypes.BOOLEAN, (player, uuid, context) -> player != null && player.hasPermissions(2))
            .setInformation(Component.literal("Shop: add zones and items"),
                    Component.literal("Lets a player add zones and items to the shop from the shop screen."));

    /** Undo every shop edit with /uma shop reset. */
    public static final PermissionNode<Boolean> RESET = new PermissionNode<>(
            "uma", "shop.reset", PermissionTypes.BOOLEAN, (player, uuid, context) -> player != null && player.hasPermissions(2))
            .setInformation(Component.literal("Shop: restore"),
                    Component.literal("Lets a player undo every shop edit with /uma shop reset."));

    /** Remove zones and items. */
    public static final PermissionNode<Boolean> REMOVE = new PermissionNode<>(
            "uma", "shop.remove", PermissionTypes.BOOLEAN, (player, uuid, context) -> player != null && player.hasPermissions(2))
            .setInformation(Component.literal("Shop: remove zones and items"),
                    Component.literal("Lets a player remove zones and items from the shop from the shop screen."));

    private ShopPermissions() {}

    /**
     * All three nodes share one default: deny when no online player is given, otherwise require op
     * level 2. Every node queried through PermissionAPI is registered here, so a new node must
     * join this call.
     */
    @SubscribeEvent
    public static void onGather(PermissionGatherEvent.Nodes event) {
        event.addNodes(ADD, REMOVE, RESET);
    }

    /** Whether the admin GUI is enabled and the player may add zones and items. */
    public static boolean canAdd(ServerPlayer player) {
        // The config switch is checked first. With the admin GUI off, adding is refused even to
        // ops, and no permission lookup is made.
        return UMAConfig.COMMON.shopAdminGui.get()
                && PermissionAPI.getPermission(player, ADD);
    }

    /** Whether the admin GUI is enabled and the player may remove zones and items. */
    public static boolean canRemove(ServerPlayer player) {
        return UMAConfig.COMMON.shopAdminGui.get()
                && PermissionAPI.getPermission(player, REMOVE);
    }

    /** A non-player source needs op level 2; a player needs the reset node. */
    public static boolean canReset(CommandSourceStack source) {
        ServerPlayer player = source.getPlayer();
        // Reset does not look at the admin GUI switch, so it still works with the GUI off. Console
        // and command blocks fall back to op level 2 because the nodes resolve per player.
        return player == null
                ? source.hasPermission(2)
                : PermissionAPI.getPermission(player, RESET);
    }

    /** A non-player source needs op level 2; a player needs either the add or
        the remove permission. */
    public static boolean canEdit(CommandSourceStack source) {
        ServerPlayer player = source.getPlayer();
        // For a player, this goes through canAdd and canRemove, so it is false whenever the admin
        // GUI is off.
        return player == null ? source.hasPermission(2) : canEdit(player);
    }

    public static boolean canEdit(ServerPlayer player) {
        // Either node alone is enough, so a player who can only remove still counts as an editor.
        return canAdd(player) || canRemove(player);
    }
}
