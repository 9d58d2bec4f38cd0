// Stand-in for the codec library's required field: one named entry of a map value, through a codec.
package com.mojang.serialization.codecs;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.MapLike;
import com.mojang.serialization.RecordBuilder;

public final class FieldCodec<A> extends MapCodec<A> {
    private final String name;
    private final Codec<A> codec;

    public FieldCodec(String name, Codec<A> codec) {
        this.name = name;
        this.codec = codec;
    }

    @Override
    public <T> DataResult<A> decode(DynamicOps<T> ops, MapLike<T> input) {
        T value = input.get(name);
        if (value == null) {
            return DataResult.error(() -> "No key " + name + " in " + input);
        }
        return codec.parse(ops, value);
    }

    @Override
    public <T> RecordBuilder<T> encode(A input, DynamicOps<T> ops, RecordBuilder<T> prefix) {
        return prefix.add(name, codec.encodeStart(ops, input));
    }

    @Override
    public String toString() {
        return "Field[" + name + ": " + codec + "]";
    }
}
