// Stand-in for the codec library's optional field: a named entry that may be absent (empty Optional);
// a present but malformed entry is still an error.
package com.mojang.serialization.codecs;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.MapLike;
import com.mojang.serialization.RecordBuilder;

import java.util.Optional;

public final class OptionalFieldCodec<A> extends MapCodec<Optional<A>> {
    private final String name;
    private final Codec<A> codec;

    public OptionalFieldCodec(String name, Codec<A> codec) {
        this.name = name;
        this.codec = codec;
    }

    @Override
    public <T> DataResult<Optional<A>> decode(DynamicOps<T> ops, MapLike<T> input) {
        T value = input.get(name);
        return value == null ? DataResult.success(Optional.empty()) : codec.parse(ops, value).map(Optional::of);
    }

    @Override
    public <T> RecordBuilder<T> encode(Optional<A> input, DynamicOps<T> ops, RecordBuilder<T> prefix) {
        return input.isPresent() ? prefix.add(name, codec.encodeStart(ops, input.get())) : prefix;
    }

    @Override
    public String toString() {
        return "OptionalField[" + name + ": " + codec + "]";
    }
}
