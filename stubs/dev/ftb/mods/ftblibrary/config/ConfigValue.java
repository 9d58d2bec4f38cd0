// Stand-in for an FTB Library config value: one editable setting of a config group, written back through its setter.
package dev.ftb.mods.ftblibrary.config;

import java.util.function.Consumer;
import java.util.function.Predicate;

public class ConfigValue<T> {
    private final String id;
    private final T defaultValue;
    private final Consumer<T> setter;
    private final Predicate<T> valid;
    private T value;

    ConfigValue(String id, T value, Consumer<T> setter, T defaultValue, Predicate<T> valid) {
        this.id = id;
        this.value = value;
        this.setter = setter;
        this.defaultValue = defaultValue;
        this.valid = valid;
    }

    public String getId() {
        return id;
    }

    /** The value's label in the editor; not kept, as there is no editor here. */
    public ConfigValue<T> setNameKey(String key) {
        return this;
    }

    /** As the editor's input check does: whether the value may be set. */
    public boolean isValid(T candidate) {
        return candidate != null && valid.test(candidate);
    }

    /** As the editor's accept does: sets a valid value and hands it to the owner's setter; false if refused. */
    public boolean setValue(T candidate) {
        if (!isValid(candidate)) {
            return false;
        }
        value = candidate;
        setter.accept(candidate);
        return true;
    }
}
