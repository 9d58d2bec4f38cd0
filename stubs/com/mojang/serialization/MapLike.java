// Stand-in for the codec library's MapLike: the entries of a map value, as map codecs read them.
package com.mojang.serialization;

import java.util.Map;

public final class MapLike<T> {
    private final Map<String, T> entries;
    private final Object source;

    public MapLike(Map<String, T> entries, Object source) {
        this.entries = entries;
        this.source = source;
    }

    /** The value under key, or null when there is none. */
    public T get(String key) {
        return entries.get(key);
    }

    @Override
    public String toString() {
        return "MapLike[" + source + "]";
    }
}
