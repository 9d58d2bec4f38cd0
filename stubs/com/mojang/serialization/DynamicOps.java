// Stand-in for the codec library's DynamicOps: how one serialised form (JSON, NBT) builds and reads values.
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;
import java.util.stream.Stream;

public interface DynamicOps<T> {
    /** The "nothing" value (JSON null, the end tag); a map entry holding it counts as absent. */
    T empty();

    T createNumeric(Number value);

    T createString(String value);

    T createBoolean(boolean value);

    T createList(Stream<T> elements);

    /** A map value; both serialised forms need string keys. */
    T createMap(Stream<Pair<T, T>> entries);

    DataResult<Number> getNumberValue(T input);

    DataResult<String> getStringValue(T input);

    DataResult<Boolean> getBooleanValue(T input);

    DataResult<Stream<T>> getStream(T input);

    /** The (key, value) entries of a map value, in order. */
    DataResult<Stream<Pair<T, T>>> getMapValues(T input);

    default T createInt(int value) {
        return createNumeric(value);
    }

    default T createLong(long value) {
        return createNumeric(value);
    }

    default T createFloat(float value) {
        return createNumeric(value);
    }

    default T createDouble(double value) {
        return createNumeric(value);
    }

    default T createMap(Map<T, T> entries) {
        return createMap(entries.entrySet().stream().map(entry -> Pair.of(entry.getKey(), entry.getValue())));
    }

    default T emptyMap() {
        return createMap(Stream.empty());
    }

    default DataResult<Consumer<Consumer<T>>> getList(T input) {
        return getStream(input).map(stream -> stream::forEach);
    }

    /** A map value by string keys; entries holding empty() are left out. */
    default DataResult<MapLike<T>> getMap(T input) {
        return getMapValues(input).map(entries -> {
            Map<String, T> byName = new LinkedHashMap<>();
            entries.forEach(entry -> getStringValue(entry.getFirst()).result().ifPresent(name -> {
                if (entry.getSecond() != null && !entry.getSecond().equals(empty())) {
                    byName.put(name, entry.getSecond());
                }
            }));
            return new MapLike<>(byName, input);
        });
    }

    /** Encoders write into a prefix: a value replaces an empty prefix and fails on any other. */
    default DataResult<T> mergeToPrimitive(T prefix, T value) {
        if (prefix == null || prefix.equals(empty())) {
            return DataResult.success(value);
        }
        return DataResult.error(() -> "Do not know how to append a primitive value " + value + " to " + prefix);
    }

    /** Adds entries to a map prefix (or to a new map when the prefix is empty). */
    default DataResult<T> mergeToMap(T prefix, Map<T, T> entries) {
        if (prefix == null || prefix.equals(empty())) {
            return DataResult.success(createMap(entries));
        }
        return getMapValues(prefix).map(existing -> {
            Map<T, T> merged = new LinkedHashMap<>();
            existing.forEach(entry -> merged.put(entry.getFirst(), entry.getSecond()));
            merged.putAll(entries);
            return createMap(merged);
        });
    }
}
