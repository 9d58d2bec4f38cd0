// Stand-in for NeoForge's ModConfigSpec: config values built by path, held in memory, default until set.
package net.neoforged.neoforge.common;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.neoforged.fml.config.IConfigSpec;
import org.apache.commons.lang3.tuple.Pair;

public class ModConfigSpec implements IConfigSpec {
    private final List<ConfigValue<?>> values;

    private ModConfigSpec(List<ConfigValue<?>> values) {
        this.values = List.copyOf(values);
        for (ConfigValue<?> value : values) {
            value.spec = this;
        }
    }

    /** Persists the values; the stand-in keeps them in memory only, so there is nothing to write. */
    public void save() {
    }

    /** Stand-in only: every value built into this spec, in definition order. */
    public List<ConfigValue<?>> values() {
        return values;
    }

    /** Stand-in only: forgets every set value, so each one reads its default again (for tests). */
    public void resetToDefaults() {
        for (ConfigValue<?> value : values) {
            value.reset();
        }
    }

    /** Builds values under the current path (push/pop); comment/translation apply to the next value. */
    public static class Builder {
        private final List<String> currentPath = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();

        /**
         * The comment text is ignored here. NeoForge's builder keeps it and writes it above the
         * next value in the config file.
         */
        public Builder comment(String comment) {
            return this;
        }

        public Builder push(String path) {
            currentPath.addAll(split(path));
            return this;
        }

        public Builder pop() {
            return pop(1);
        }

        public Builder pop(int count) {
            if (count > currentPath.size()) {
                throw new IllegalArgumentException("Attempted to pop " + count + " elements when only "
                        + currentPath.size() + " elements on the stack");
            }
            for (int i = 0; i < count; i++) {
                currentPath.remove(currentPath.size() - 1);
            }
            return this;
        }

        public <T> ConfigValue<T> define(String path, T defaultValue) {
            // A value of the default's class is accepted (any list where the default is a list).
            return define(path, defaultValue, o -> o != null && (defaultValue.getClass().isInstance(o)
                    || defaultValue instanceof List && o instanceof List));
        }

        public <T> ConfigValue<T> define(String path, T defaultValue, Predicate<Object> validator) {
            return define(path, () -> defaultValue, validator);
        }

        public <T> ConfigValue<T> define(String path, Supplier<T> defaultSupplier, Predicate<Object> validator) {
            return add(new ConfigValue<>(fullPath(path), defaultSupplier, validator));
        }

        public BooleanValue define(String path, boolean defaultValue) {
            return add(new BooleanValue(fullPath(path), () -> defaultValue, o -> o instanceof Boolean));
        }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            return add(new IntValue(fullPath(path), () -> defaultValue,
                    o -> o instanceof Integer i && i >= min && i <= max));
        }

        public DoubleValue defineInRange(String path, double defaultValue, double min, double max) {
            return add(new DoubleValue(fullPath(path), () -> defaultValue,
                    o -> o instanceof Double d && d >= min && d <= max));
        }

        /** A list whose every element passes the validator; an empty list is not accepted. */
        public <T> ConfigValue<List<? extends T>> defineList(String path, List<? extends T> defaultValue,
                                                           Predicate<Object> elementValidator) {
            return list(path, defaultValue, elementValidator, false);
        }

        /** As defineList, but an empty list is accepted. */
        public <T> ConfigValue<List<? extends T>> defineListAllowEmpty(String path, List<? extends T> defaultValue,
                                                                     Predicate<Object> elementValidator) {
            return list(path, defaultValue, elementValidator, true);
        }

        public <V extends Enum<V>> EnumValue<V> defineEnum(String path, V defaultValue) {
            return defineEnum(path, defaultValue, Arrays.asList(defaultValue.getDeclaringClass().getEnumConstants()));
        }

        public <V extends Enum<V>> EnumValue<V> defineEnum(String path, V defaultValue, Collection<V> acceptableValues) {
            Set<V> accepted = Set.copyOf(acceptableValues);
            return add(new EnumValue<>(fullPath(path), () -> defaultValue, o -> o != null && accepted.contains(o)));
        }

        public ModConfigSpec build() {
            return new ModConfigSpec(values);
        }

        /** Builds the caller's holder of values with this builder, then the spec: (holder, spec). */
        public <T> Pair<T, ModConfigSpec> configure(Function<Builder, T> consumer) {
            T holder = consumer.apply(this);
            return Pair.of(holder, build());
        }

        private <T> ConfigValue<List<? extends T>> list(String path, List<? extends T> defaultValue,
                                                       Predicate<Object> elementValidator, boolean allowEmpty) {
            return define(path, () -> defaultValue, o -> o instanceof List<?> list
                    && (allowEmpty || !list.isEmpty()) && list.stream().allMatch(elementValidator));
        }

        private <V extends ConfigValue<?>> V add(V value) {
            for (ConfigValue<?> existing : values) {
                if (existing.getPath().equals(value.getPath())) {
                    throw new IllegalArgumentException("Config value " + String.join(".", value.getPath()) + " defined twice");
                }
            }
            values.add(value);
            return value;
        }

        private List<String> fullPath(String path) {
            List<String> full = new ArrayList<>(currentPath);
            full.addAll(split(path));
            return Collections.unmodifiableList(full);
        }

        private static List<String> split(String path) {
            return Arrays.asList(path.split("\\."));
        }
    }

    /** One setting: reads its default until a valid value is set; an invalid set falls back to the default. */
    public static class ConfigValue<T> implements Supplier<T> {
        private final List<String> path;
        private final Supplier<T> defaultSupplier;
        private final Predicate<Object> validator;
        private volatile T value;
        private ModConfigSpec spec;

        ConfigValue(List<String> path, Supplier<T> defaultSupplier, Predicate<Object> validator) {
            this.path = path;
            this.defaultSupplier = defaultSupplier;
            this.validator = validator;
        }

        @Override
        public T get() {
            // NeoForge's ConfigValue.get throws IllegalStateException before its config is loaded.
            // This stub never throws and reads the default until set is called.
            T current = value;
            return current != null ? current : getDefault();
        }

        public T getDefault() {
            return defaultSupplier.get();
        }

        public void set(T newValue) {
            // NeoForge's set also throws before the config is loaded, and it stores the value in
            // the loaded config. This stub validates the value in memory instead.
            value = validator.test(newValue) ? newValue : getDefault();
        }

        public List<String> getPath() {
            return path;
        }

        void reset() {
            value = null;
        }

        @Override
        public String toString() {
            return String.join(".", path) + "=" + get();
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, Supplier<Boolean> defaultSupplier, Predicate<Object> validator) {
            super(path, defaultSupplier, validator);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(List<String> path, Supplier<Integer> defaultSupplier, Predicate<Object> validator) {
            super(path, defaultSupplier, validator);
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(List<String> path, Supplier<Double> defaultSupplier, Predicate<Object> validator) {
            super(path, defaultSupplier, validator);
        }
    }

    public static class EnumValue<T extends Enum<T>> extends ConfigValue<T> {
        EnumValue(List<String> path, Supplier<T> defaultSupplier, Predicate<Object> validator) {
            super(path, defaultSupplier, validator);
        }
    }
}
