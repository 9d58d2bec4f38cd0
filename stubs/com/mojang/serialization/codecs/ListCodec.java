// Stand-in for the codec library's list codec: a list value whose elements use one codec.
package com.mojang.serialization.codecs;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import java.util.ArrayList;
import java.util.List;

public final class ListCodec<E> implements Codec<List<E>> {
    private final Codec<E> elementCodec;

    public ListCodec(Codec<E> elementCodec) {
        this.elementCodec = elementCodec;
    }

    @Override
    public <T> DataResult<T> encode(List<E> input, DynamicOps<T> ops, T prefix) {
        List<T> elements = new ArrayList<>();
        List<String> errors = new ArrayList<>();
        for (E element : input) {
            elementCodec.encodeStart(ops, element).resultOrPartial(errors::add).ifPresent(elements::add);
        }
        DataResult<T> list = ops.mergeToPrimitive(prefix, ops.createList(elements.stream()));
        return errors.isEmpty() ? list : list.flatMap(value -> DataResult.error(() -> String.join("; ", errors), value));
    }

    /** Failing elements are left out of the partial list that comes with the error. */
    @Override
    public <T> DataResult<Pair<List<E>, T>> decode(DynamicOps<T> ops, T input) {
        return ops.getStream(input).flatMap(stream -> {
            List<E> elements = new ArrayList<>();
            List<String> errors = new ArrayList<>();
            stream.forEach(element -> elementCodec.parse(ops, element).resultOrPartial(errors::add).ifPresent(elements::add));
            // The remainder is ops.empty() in this stub, while the library's list codec gives back
            // the elements that failed, as a list.
            Pair<List<E>, T> result = Pair.of(List.copyOf(elements), ops.empty());
            return errors.isEmpty() ? DataResult.success(result) : DataResult.error(() -> String.join("; ", errors), result);
        });
    }

    @Override
    public String toString() {
        return "ListCodec[" + elementCodec + "]";
    }
}
