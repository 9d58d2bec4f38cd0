// Stand-in for NeoForge's PermissionNode: a named permission ("modid.name") with a type and a default resolver.
package net.neoforged.neoforge.server.permission.nodes;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public final class PermissionNode<T> {
    private final String nodeName;
    private final PermissionType<T> type;
    private final PermissionResolver<T> defaultResolver;

    public PermissionNode(String modId, String nodeName, PermissionType<T> type, PermissionResolver<T> defaultResolver,
                          PermissionDynamicContextKey<?>... dynamics) {
        this.nodeName = modId + "." + nodeName;
        this.type = type;
        this.defaultResolver = defaultResolver;
    }

    /** The human-readable name and description that permission handlers show; not kept, as none is here. */
    public PermissionNode<T> setInformation(Component readableName, Component description) {
        return this;
    }

    public String getNodeName() {
        return nodeName;
    }

    /** The value the node's default resolver gives (the player may be null when offline). */
    public T getDefaultResolutionValue(ServerPlayer player, UUID playerUUID, PermissionDynamicContext<?>... context) {
        return defaultResolver.resolve(player, playerUUID, context);
    }

    @Override
    public String toString() {
        return "PermissionNode(" + nodeName + ", " + type + ")";
    }

    @FunctionalInterface
    public interface PermissionResolver<T> {
        T resolve(ServerPlayer player, UUID playerUUID, PermissionDynamicContext<?>... context);
    }
}
