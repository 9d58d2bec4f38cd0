// Stand-in for the game's MappedRegistry: an in-memory, insertion-ordered registry keyed by ResourceLocation.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Stream;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class MappedRegistry<T> implements Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final String bootstrapClass;
    private boolean bootstrapped;
    private final Map<ResourceLocation, Holder.Reference<T>> byId = new LinkedHashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();
    private final List<Holder.Reference<T>> byIndex = new ArrayList<>();
    private final Map<T, Integer> indexOf = new IdentityHashMap<>();
    private final Map<ResourceLocation, ResourceLocation> aliases = new LinkedHashMap<>();

    public MappedRegistry(ResourceKey<? extends Registry<T>> key) {
        this(key, null);
    }

    /**
     * Stand-in only: bootstrapClass names the class whose static initialiser registers the game's own
     * entries (for example Items); it is loaded on the first read so those entries are present.
     */
    public MappedRegistry(ResourceKey<? extends Registry<T>> key, String bootstrapClass) {
        this.key = key;
        this.bootstrapClass = bootstrapClass;
    }

    private void bootstrap() {
        if (bootstrapped) return;
        bootstrapped = true;
        if (bootstrapClass == null) return;
        try {
            Class.forName(bootstrapClass, true, MappedRegistry.class.getClassLoader());
        } catch (ClassNotFoundException ignored) {
            // Nothing registers built-in entries for this registry.
        }
    }

    private ResourceLocation resolve(ResourceLocation id) {
        ResourceLocation current = id;
        for (int hops = 0; hops < 16 && current != null && !byId.containsKey(current) && aliases.containsKey(current); hops++) {
            current = aliases.get(current);
        }
        return current;
    }

    @Override
    public ResourceKey<? extends Registry<T>> key() {
        return key;
    }

    /**
     * This stub never freezes the registry, so entries can be added at any time, while the game
     * refuses to register into a frozen registry.
     */
    @Override
    public synchronized Holder.Reference<T> registerEntry(ResourceKey<T> entryKey, T value) {
        if (value == null) throw new NullPointerException("Registering a null value under " + entryKey);
        bootstrap();
        ResourceLocation id = entryKey.location();
        Holder.Reference<T> existing = byId.get(id);
        if (existing != null) {
            // Registering the same value under the same id again returns the existing entry in
            // this stub; the game rejects any duplicate key.
            if (existing.value() == value) return existing;
            throw new IllegalStateException("Adding duplicate key '" + entryKey + "' to registry");
        }
        if (byValue.containsKey(value)) {
            throw new IllegalStateException("Adding duplicate value '" + value + "' to registry " + key.location());
        }
        Holder.Reference<T> holder = new Holder.Reference<>(ResourceKey.create(key, id), value);
        byId.put(id, holder);
        byValue.put(value, holder);
        indexOf.put(value, byIndex.size());
        byIndex.add(holder);
        return holder;
    }

    @Override
    public ResourceLocation getKey(T value) {
        bootstrap();
        Holder.Reference<T> holder = byValue.get(value);
        return holder == null ? null : holder.key().location();
    }

    @Override
    public Optional<ResourceKey<T>> getResourceKey(T value) {
        bootstrap();
        Holder.Reference<T> holder = byValue.get(value);
        return holder == null ? Optional.empty() : Optional.of(holder.key());
    }

    @Override
    public T get(ResourceLocation id) {
        return getOptional(id).orElse(null);
    }

    @Override
    public Optional<T> getOptional(ResourceLocation id) {
        return getHolder(id).map(Holder.Reference::value);
    }

    @Override
    public boolean containsKey(ResourceLocation id) {
        bootstrap();
        return id != null && byId.containsKey(resolve(id));
    }

    @Override
    public int getId(T value) {
        bootstrap();
        Integer index = indexOf.get(value);
        return index == null ? -1 : index;
    }

    @Override
    public T byId(int id) {
        bootstrap();
        return id >= 0 && id < byIndex.size() ? byIndex.get(id).value() : null;
    }

    @Override
    public Stream<T> stream() {
        bootstrap();
        return new ArrayList<>(byIndex).stream().map(Holder.Reference::value);
    }

    @Override
    public Iterator<T> iterator() {
        return stream().iterator();
    }

    @Override
    public Optional<Holder.Reference<T>> getHolder(ResourceKey<T> entryKey) {
        return getHolder(entryKey.location());
    }

    @Override
    public Optional<Holder.Reference<T>> getHolder(ResourceLocation id) {
        bootstrap();
        return id == null ? Optional.empty() : Optional.ofNullable(byId.get(resolve(id)));
    }

    @Override
    public Holder<T> wrapAsHolder(T value) {
        bootstrap();
        Holder.Reference<T> holder = byValue.get(value);
        return holder != null ? holder : Holder.direct(value);
    }

    @Override
    public Codec<T> byNameCodec() {
        return ResourceLocation.CODEC.flatXmap(
                id -> getHolder(id).map(h -> DataResult.success(h.value()))
                        .orElseGet(() -> DataResult.error(() -> "Unknown registry key in " + key.location() + ": " + id)),
                value -> getResourceKey(value).map(k -> DataResult.success(k.location()))
                        .orElseGet(() -> DataResult.error(() -> "Unknown registry element in " + key.location() + ": " + value)));
    }

    @Override
    public Codec<Holder<T>> holderByNameCodec() {
        return ResourceLocation.CODEC.flatXmap(
                id -> getHolder(id).map(h -> DataResult.<Holder<T>>success(h))
                        .orElseGet(() -> DataResult.error(() -> "Unknown registry key in " + key.location() + ": " + id)),
                holder -> holder.unwrapKey().map(k -> DataResult.success(k.location()))
                        .orElseGet(() -> DataResult.error(() -> "Unregistered holder in " + key.location() + ": " + holder)));
    }

    @Override
    public synchronized void addAlias(ResourceLocation from, ResourceLocation to) {
        if (!from.equals(to)) aliases.put(from, to);
    }

    @Override
    public String toString() {
        return "Registry[" + key.location() + "]";
    }
}
