// Stand-in for the game's Registry: ids <-> values in registration order, holders, codecs and aliases.
package net.minecraft.core;

import java.util.Optional;
import java.util.stream.Stream;

import com.mojang.serialization.Codec;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public interface Registry<T> extends Iterable<T> {
    ResourceKey<? extends Registry<T>> key();

    /** The id of a registered value (for a defaulted registry the default id when unregistered, else null). */
    ResourceLocation getKey(T value);

    Optional<ResourceKey<T>> getResourceKey(T value);

    /** The value for an id (aliases followed); null, or the default of a defaulted registry, when unknown. */
    T get(ResourceLocation id);

    Optional<T> getOptional(ResourceLocation id);

    boolean containsKey(ResourceLocation id);

    /** The numeric id (registration index), -1 when unregistered. */
    int getId(T value);

    T byId(int id);

    Stream<T> stream();

    Optional<Holder.Reference<T>> getHolder(ResourceKey<T> key);

    Optional<Holder.Reference<T>> getHolder(ResourceLocation id);

    /** The registered holder of a value, or a direct holder when it is not registered. */
    Holder<T> wrapAsHolder(T value);

    /** Codec writing a value as its id. */
    Codec<T> byNameCodec();

    /** Codec writing a holder as its id. */
    Codec<Holder<T>> holderByNameCodec();

    /** NeoForge: an old id that resolves to another one. */
    void addAlias(ResourceLocation from, ResourceLocation to);

    /** Adds a value under an id; it throws when the id is already taken by another value. */
    Holder.Reference<T> registerEntry(ResourceKey<T> key, T value);

    @SuppressWarnings("unchecked")
    static <V, T extends V> T register(Registry<V> registry, ResourceLocation id, T value) {
        registry.registerEntry(ResourceKey.create((ResourceKey<? extends Registry<V>>) registry.key(), id), value);
        return value;
    }
}
