// Stand-in for the codec library's unbounded map codec: a map value with any keys, each key and value
// through its own codec (keys must encode to strings).
package com.mojang.serialization.codecs;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class UnboundedMapCodec<K, V> implements Codec<Map<K, V>> {
    private final Codec<K> keyCodec;
    private final Codec<V> valueCodec;

    public UnboundedMapCodec(Codec<K> keyCodec, Codec<V> valueCodec) {
        this.keyCodec = keyCodec;
        this.valueCodec = valueCodec;
    }

    @Override
    public <T> DataResult<T> encode(Map<K, V> input, DynamicOps<T> ops, T prefix) {
        Map<T, T> entries = new LinkedHashMap<>();
        List<String> errors = new ArrayList<>();
        input.forEach((key, value) -> {
            // The string check on keys is this stub's own: the library's map codec hands keys to
            // the ops as they are, so only ops that need string keys refuse others.
            DataResult<T> k = keyCodec.encodeStart(ops, key)
                    .flatMap(t -> ops.getStringValue(t).mapError(e -> "Map key is not a string: " + key).map(s -> t));
            DataResult<T> v = valueCodec.encodeStart(ops, value);
            k.resultOrPartial(errors::add).ifPresent(kt -> v.resultOrPartial(errors::add).ifPresent(vt -> entries.put(kt, vt)));
        });
        DataResult<T> map = ops.mergeToMap(prefix, entries);
        return errors.isEmpty() ? map : map.flatMap(value -> DataResult.error(() -> String.join("; ", errors), value));
    }

    @Override
    public <T> DataResult<Pair<Map<K, V>, T>> decode(DynamicOps<T> ops, T input) {
        return ops.getMapValues(input).flatMap(entries -> {
            Map<K, V> read = new LinkedHashMap<>();
            List<String> errors = new ArrayList<>();
            entries.forEach(entry -> {
                DataResult<K> k = keyCodec.parse(ops, entry.getFirst());
                DataResult<V> v = valueCodec.parse(ops, entry.getSecond());
                // A key decoded twice keeps the later value here, with no error; the library
                // reports a duplicate entry for that key.
                k.resultOrPartial(errors::add).ifPresent(key -> v.resultOrPartial(errors::add).ifPresent(val -> read.put(key, val)));
            });
            Pair<Map<K, V>, T> result = Pair.of(Collections.unmodifiableMap(read), input);
            return errors.isEmpty() ? DataResult.success(result) : DataResult.error(() -> String.join("; ", errors), result);
        });
    }

    @Override
    public String toString() {
        return "UnboundedMapCodec[" + keyCodec + " -> " + valueCodec + "]";
    }
}
