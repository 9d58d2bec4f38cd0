// Stand-in for NeoForge's PermissionAPI: answers permission queries with each registered node's default resolver.
package net.neoforged.neoforge.server.permission;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.server.permission.events.PermissionGatherEvent;
import net.neoforged.neoforge.server.permission.nodes.PermissionDynamicContext;
import net.neoforged.neoforge.server.permission.nodes.PermissionNode;

public final class PermissionAPI {
    private static final Map<String, PermissionNode<?>> REGISTERED = new ConcurrentHashMap<>();

    private PermissionAPI() {
    }

    /**
     * Stand-in only: registers one node, called by PermissionGatherEvent.Nodes.addNodes, so the nodes
     * are registered whoever posts the event. Re-adding the same node (a later start) replaces it.
     */
    public static void registerGatheredNode(PermissionNode<?> node) {
        REGISTERED.put(node.getNodeName(), node);
    }

    /** Resolves the node for an online player; the node must have been gathered. */
    public static <T> T getPermission(ServerPlayer player, PermissionNode<T> node, PermissionDynamicContext<?>... context) {
        check(node);
        return node.getDefaultResolutionValue(player, player.getUUID(), context);
    }

    private static void check(PermissionNode<?> node) {
        if (REGISTERED.get(node.getNodeName()) != node) {
            throw new IllegalStateException("Permission node not registered: " + node.getNodeName()
                    + " (add it in a PermissionGatherEvent.Nodes listener)");
        }
    }
}
