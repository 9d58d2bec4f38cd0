// Stand-in for the game's block state Property: a named property with a fixed list of values.
package net.minecraft.world.level.block.state.properties;

import java.util.List;

public abstract class Property<T extends Comparable<T>> {
    private final String name;
    private final Class<T> valueClass;

    protected Property(String name, Class<T> valueClass) {
        this.name = name;
        this.valueClass = valueClass;
    }

    public String getName() {
        return name;
    }

    public Class<T> getValueClass() {
        return valueClass;
    }

    /** The allowed values, in order. */
    public abstract List<T> getPossibleValues();

    /** The value as written in block state ids, e.g. "4" or "north". */
    public abstract String getName(T value);

    @Override
    public String toString() {
        return name;
    }
}
