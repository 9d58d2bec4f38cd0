// Stand-in for NeoForge's PermissionGatherEvent: collects the permission nodes of every mod at server start.
package net.neoforged.neoforge.server.permission.events;

import java.util.LinkedHashMap;
import java.util.Map;

import net.neoforged.bus.api.Event;
import net.neoforged.neoforge.server.permission.PermissionAPI;
import net.neoforged.neoforge.server.permission.nodes.PermissionNode;

public abstract class PermissionGatherEvent extends Event {
    protected PermissionGatherEvent() {
    }

    /** Listeners add the nodes they query (each is registered with PermissionAPI); a name only once per gathering. */
    public static class Nodes extends PermissionGatherEvent {
        private final Map<String, PermissionNode<?>> nodes = new LinkedHashMap<>();

        public Nodes() {
        }

        public void addNodes(PermissionNode<?>... toAdd) {
            for (PermissionNode<?> node : toAdd) {
                if (nodes.putIfAbsent(node.getNodeName(), node) != null) {
                    throw new IllegalArgumentException("Tried to register duplicate node: " + node.getNodeName());
                }
                PermissionAPI.registerGatheredNode(node);
            }
        }
    }
}
