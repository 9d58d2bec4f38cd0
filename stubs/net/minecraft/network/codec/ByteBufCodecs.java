// Stand-in for the game's ByteBufCodecs: stream codecs for the basic wire types and ways to combine them.
package net.minecraft.network.codec;

import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;
import com.mojang.serialization.JsonOps;

import java.util.Map;
import java.util.function.IntFunction;
import java.util.function.ToIntFunction;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.resources.ResourceKey;

public final class ByteBufCodecs {
    public static final StreamCodec<FriendlyByteBuf, Boolean> BOOL = StreamCodec.of(FriendlyByteBuf::writeBoolean, FriendlyByteBuf::readBoolean);
    public static final StreamCodec<FriendlyByteBuf, Integer> VAR_INT = StreamCodec.of(FriendlyByteBuf::writeVarInt, FriendlyByteBuf::readVarInt);
    public static final StreamCodec<FriendlyByteBuf, String> STRING_UTF8 = StreamCodec.of(FriendlyByteBuf::writeUtf, FriendlyByteBuf::readUtf);

    private ByteBufCodecs() {}

    /**
     * A value through its codec, sent as JSON text (the stand-in's registries are global, so the codec
     * needs nothing more); a value the codec refuses throws.
     */
    public static <T> StreamCodec<RegistryFriendlyByteBuf, T> fromCodecWithRegistries(Codec<T> codec) {
        return StreamCodec.of((buffer, value) -> buffer.writeUtf(codec.encodeStart(JsonOps.INSTANCE, value)
                        .getOrThrow(error -> new IllegalStateException("Failed to encode " + value + ": " + error)).toString(), Integer.MAX_VALUE),
                buffer -> codec.parse(JsonOps.INSTANCE, JsonParser.parseString(buffer.readUtf(Integer.MAX_VALUE)))
                        .getOrThrow(error -> new IllegalStateException("Failed to decode: " + error)));
    }

    /** An id of a fixed table (such as an enum's ordinal), as a var-int. */
    public static <T> StreamCodec<FriendlyByteBuf, T> idMapper(IntFunction<T> byId, ToIntFunction<T> toId) {
        return StreamCodec.of((buffer, value) -> buffer.writeVarInt(toId.applyAsInt(value)), buffer -> byId.apply(buffer.readVarInt()));
    }

    /** A registered value as its numeric id in the registry named by key. */
    public static <T> StreamCodec<RegistryFriendlyByteBuf, T> registry(ResourceKey<? extends Registry<T>> key) {
        return StreamCodec.of((buffer, value) -> {
            Registry<T> registry = BuiltInRegistries.lookup(key);
            int id = registry.getId(value);
            if (id < 0) {
                throw new IllegalStateException("Can't find id for '" + value + "' in registry " + key.location());
            }
            buffer.writeVarInt(id);
        }, buffer -> {
            int id = buffer.readVarInt();
            T value = BuiltInRegistries.lookup(key).byId(id);
            if (value == null) {
                throw new IllegalStateException("Unknown id " + id + " in registry " + key.location());
            }
            return value;
        });
    }

    /** The size as a var-int, then each key and value. */
    public static <B extends FriendlyByteBuf, K, V, M extends Map<K, V>> StreamCodec<B, M> map(
            IntFunction<? extends M> factory, StreamCodec<? super B, K> keyCodec, StreamCodec<? super B, V> valueCodec) {
        return StreamCodec.of((buffer, map) -> {
            buffer.writeVarInt(map.size());
            map.forEach((key, value) -> {
                keyCodec.encode(buffer, key);
                valueCodec.encode(buffer, value);
            });
        }, buffer -> {
            int size = buffer.readVarInt();
            M map = factory.apply(size);
            for (int i = 0; i < size; i++) {
                K key = keyCodec.decode(buffer);
                map.put(key, valueCodec.decode(buffer));
            }
            return map;
        });
    }
}
