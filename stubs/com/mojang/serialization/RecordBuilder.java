// Stand-in for the codec library's RecordBuilder: collects the encoded fields of a record and their errors.
package com.mojang.serialization;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class RecordBuilder<T> {
    private final DynamicOps<T> ops;
    private final Map<String, T> entries = new LinkedHashMap<>();
    private final List<String> errors = new ArrayList<>();

    public RecordBuilder(DynamicOps<T> ops) {
        this.ops = ops;
    }

    public RecordBuilder<T> add(String key, DataResult<T> value) {
        value.resultOrPartial(errors::add).ifPresent(v -> entries.put(key, v));
        return this;
    }

    /** The map value merged into prefix; an error (with the map as partial) if any field failed. */
    public DataResult<T> build(T prefix) {
        Map<T, T> map = new LinkedHashMap<>();
        entries.forEach((key, value) -> map.put(ops.createString(key), value));
        DataResult<T> result = ops.mergeToMap(prefix, map);
        if (errors.isEmpty()) {
            return result;
        }
        String message = String.join("; ", errors);
        return result.flatMap(value -> DataResult.error(() -> message, value));
    }
}
