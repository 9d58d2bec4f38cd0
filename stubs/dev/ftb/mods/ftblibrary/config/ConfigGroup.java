// Stand-in for FTB Library's config group: the named settings an editor screen shows for an object.
package dev.ftb.mods.ftblibrary.config;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class ConfigGroup {
    private final String id;
    private final List<ConfigValue<?>> values = new ArrayList<>();

    public ConfigGroup(String id) {
        this.id = id;
    }

    public ConfigValue<Long> addLong(String id, long value, Consumer<Long> setter, long defaultValue, long min, long max) {
        return add(new ConfigValue<>(id, value, setter, defaultValue, v -> v >= min && v <= max));
    }

    public ConfigValue<Boolean> addBool(String id, boolean value, Consumer<Boolean> setter, boolean defaultValue) {
        return add(new ConfigValue<>(id, value, setter, defaultValue, v -> true));
    }

    private <T> ConfigValue<T> add(ConfigValue<T> value) {
        values.removeIf(existing -> existing.getId().equals(value.getId()));
        values.add(value);
        return value;
    }

    /** Stand-in only: the value with this id, or null. */
    @SuppressWarnings("unchecked")
    public <T> ConfigValue<T> getValue(String id) {
        for (ConfigValue<?> value : values) {
            if (value.getId().equals(id)) {
                return (ConfigValue<T>) value;
            }
        }
        return null;
    }
}
