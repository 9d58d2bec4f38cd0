// Stand-in for NeoForge's PermissionDynamicContextKey: names a kind of extra context a permission query can carry.
package net.neoforged.neoforge.server.permission.nodes;

import java.util.function.Function;

public record PermissionDynamicContextKey<T>(Class<T> typeToken, String name, Function<T, String> serializer) {
}
