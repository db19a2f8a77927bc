// Stand-in for Forge ForgeConfigSpec: only the members this mod calls.
package net.minecraftforge.common;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.UnmodifiableConfig;
import com.electronwill.nightconfig.core.file.FileConfig;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.stream.Collectors;

/**
 * A list of typed, commented, validated values at dotted paths ("sections" come from push/pop),
 * backed by a night-config {@link CommentedConfig} once loaded.
 */
public class ForgeConfigSpec {
    private static final Logger LOGGER = LoggerFactory.getLogger(ForgeConfigSpec.class);

    private final List<ValueSpec> specs;                       // definition order
    private final Map<List<String>, String> sectionComments;   // comments given right before push(...)
    private final Set<List<String>> sectionPaths = new HashSet<>();
    private final Set<List<String>> valuePaths = new HashSet<>();
    private volatile CommentedConfig childConfig;

    private ForgeConfigSpec(List<ValueSpec> specs, Map<List<String>, String> sectionComments) {
        this.specs = List.copyOf(specs);
        this.sectionComments = Collections.unmodifiableMap(new LinkedHashMap<>(sectionComments));
        for (ValueSpec s : this.specs) {
            valuePaths.add(s.path);
            for (int i = 1; i < s.path.size(); i++) sectionPaths.add(List.copyOf(s.path.subList(0, i)));
        }
    }

    /** Uses {@code data} as this spec's values (null unloads). */
    public synchronized void acceptConfig(CommentedConfig data) {
        // This stub only stores the config, whereas Forge's acceptConfig also corrects and saves a
        // loaded config that is not correct, so callers of this stub must run correct themselves.
        childConfig = data;
    }

    /** Writes the loaded config to its file (only when it was loaded from a file). */
    public synchronized void save() {
        // A null or non-file config is skipped silently here, whereas Forge requires a loaded file
        // config and fails without one.
        CommentedConfig c = childConfig;
        if (c instanceof FileConfig file) file.save();
    }

    /**
     * Corrects {@code config} in place: valid values are kept (normalised, e.g. 16 -> 16.0 for a double),
     * missing / wrong-typed / out-of-range / not-allowed values become the default, unknown entries are removed,
     * every entry gets its comment, entries are reordered as defined. Returns the number of corrections.
     */
    public synchronized int correct(CommentedConfig config) {
        int fixes = 0;
        List<Object> values = new ArrayList<>(specs.size());
        for (ValueSpec s : specs) {
            Object raw = read(config, s.path);
            Object v = s.checked(raw);
            if (v == null) {
                fixes++;
                LOGGER.debug("Config value {} {}: replaced by default {}", String.join(".", s.path),
                        raw == null ? "missing" : "invalid (" + raw + ")", s.defaultValue);
                v = s.defaultValue;
            }
            values.add(v);
        }
        int unknown = countUnknown(config, List.of());
        if (unknown > 0) LOGGER.debug("Removing {} unknown config entries", unknown);
        fixes += unknown;

        config.clear();
        config.clearComments();
        for (int i = 0; i < specs.size(); i++) {
            ValueSpec s = specs.get(i);
            Object v = values.get(i);
            config.set(s.path, v instanceof Enum<?> e ? e.name() : v);
            if (s.comment != null) config.setComment(s.path, s.comment);
        }
        sectionComments.forEach((path, comment) -> {
            if (config.contains(path)) config.setComment(path, comment);
        });
        return fixes;
    }

    private int countUnknown(UnmodifiableConfig config, List<String> prefix) {
        int n = 0;
        for (UnmodifiableConfig.Entry e : config.entrySet()) {
            List<String> path = new ArrayList<>(prefix);
            path.add(e.getKey());
            if (valuePaths.contains(path)) continue;
            Object v = e.getValue();
            if (sectionPaths.contains(path) && v instanceof UnmodifiableConfig sub) n += countUnknown(sub, path);
            else n++;
        }
        return n;
    }

    private static Object read(UnmodifiableConfig config, List<String> path) {
        try {
            return config.get(path);
        } catch (RuntimeException e) { // an intermediate table is some other value
            return null;
        }
    }

    // ------------------------------------------------------------------ value description

    private static final class ValueSpec {
        final List<String> path;
        final Object defaultValue;
        final Class<?> type;
        final Predicate<Object> validator;
        final String comment; // null when none

        ValueSpec(List<String> path, Object defaultValue, Class<?> type, Predicate<Object> validator, String comment) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.type = type;
            this.validator = validator;
            this.comment = comment;
        }

        /** The value converted to this entry's type when it is valid, else null. */
        Object checked(Object raw) {
            Object v = convert(raw, type);
            return v != null && validator.test(v) ? v : null;
        }

        static Object convert(Object raw, Class<?> type) {
            if (raw == null) return null;
            if (type == Integer.class) {
                if (raw instanceof Integer || raw instanceof Short || raw instanceof Byte) return ((Number) raw).intValue();
                if (raw instanceof Long l && l >= Integer.MIN_VALUE && l <= Integer.MAX_VALUE) return l.intValue();
                return null;
            }
            if (type == Long.class) {
                return raw instanceof Long || raw instanceof Integer || raw instanceof Short || raw instanceof Byte
                        ? ((Number) raw).longValue() : null;
            }
            if (type == Double.class) return raw instanceof Number n ? n.doubleValue() : null;
            if (type.isEnum()) {
                if (type.isInstance(raw)) return raw;
                if (raw instanceof String name) {
                    for (Object c : type.getEnumConstants()) if (((Enum<?>) c).name().equalsIgnoreCase(name)) return c;
                }
                return null;
            }
            return type.isInstance(raw) ? raw : null;
        }
    }

    // ------------------------------------------------------------------ values

    public static class ConfigValue<T> implements Supplier<T> {
        private final ValueSpec spec;
        private ForgeConfigSpec owner; // set by Builder.build()

        ConfigValue(ValueSpec spec) {
            this.spec = spec;
        }

        @Override
        @SuppressWarnings("unchecked")
        public T get() {
            CommentedConfig config = owner == null ? null : owner.childConfig;
            if (config == null) throw new IllegalStateException("Cannot get config value before config is loaded");
            // Each get converts and validates the stored value again and falls back to the default
            // when it is invalid, whereas Forge's get returns the stored value without running the
            // validator.
            Object v = spec.checked(read(config, spec.path));
            return (T) (v != null ? v : spec.defaultValue);
        }

        @Override
        public String toString() {
            return String.join(".", spec.path);
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(ValueSpec spec) { super(spec); }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(ValueSpec spec) { super(spec); }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(ValueSpec spec) { super(spec); }
    }

    // ------------------------------------------------------------------ builder

    public static class Builder {
        private final List<String> currentPath = new ArrayList<>();
        private final List<ValueSpec> specs = new ArrayList<>();
        private final Set<List<String>> defined = new HashSet<>();
        private final Map<List<String>, String> sectionComments = new LinkedHashMap<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String pendingComment;

        /** Comment for the next define (or push); several strings become several lines. */
        public Builder comment(String... lines) {
            pendingComment = lines == null || lines.length == 0 ? null : String.join("\n", lines);
            return this;
        }

        public Builder push(String path) {
            return push(split(path));
        }

        public Builder push(List<String> path) {
            currentPath.addAll(path);
            if (pendingComment != null) {
                sectionComments.put(List.copyOf(currentPath), pendingComment);
                pendingComment = null;
            }
            return this;
        }

        public Builder pop() {
            return pop(1);
        }

        public Builder pop(int count) {
            if (count > currentPath.size())
                throw new IllegalArgumentException("Attempted to pop " + count + " elements when we only had: " + currentPath);
            for (int i = 0; i < count; i++) currentPath.remove(currentPath.size() - 1);
            return this;
        }

        // --- generic values

        public <T> ConfigValue<T> define(String path, T defaultValue) {
            return define(split(path), defaultValue);
        }

        public <T> ConfigValue<T> define(List<String> path, T defaultValue) {
            return define(path, defaultValue, v -> true);
        }

        public <T> ConfigValue<T> define(List<String> path, T defaultValue, Predicate<Object> validator) {
            Objects.requireNonNull(defaultValue, "Default value can not be null");
            return add(new ConfigValue<>(spec(path, defaultValue, validator, null)));
        }

        public <T> ConfigValue<T> defineInList(String path, T defaultValue, Collection<? extends T> acceptableValues) {
            return defineInList(split(path), defaultValue, acceptableValues);
        }

        public <T> ConfigValue<T> defineInList(List<String> path, T defaultValue, Collection<? extends T> acceptableValues) {
            Objects.requireNonNull(defaultValue, "Default value can not be null");
            List<T> allowed = List.copyOf(acceptableValues);
            String line = " Allowed Values: " + allowed.stream().map(String::valueOf).collect(Collectors.joining(", "));
            return add(new ConfigValue<>(spec(path, defaultValue, allowed::contains, line)));
        }

        // --- typed values

        public BooleanValue define(String path, boolean defaultValue) {
            return define(split(path), defaultValue);
        }

        public BooleanValue define(List<String> path, boolean defaultValue) {
            return add(new BooleanValue(spec(path, defaultValue, v -> true, null)));
        }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            return defineInRange(split(path), defaultValue, min, max);
        }

        public IntValue defineInRange(List<String> path, int defaultValue, int min, int max) {
            return add(new IntValue(spec(path, defaultValue, v -> (Integer) v >= min && (Integer) v <= max,
                    rangeLine(min, max, min == Integer.MIN_VALUE, max == Integer.MAX_VALUE))));
        }

        public DoubleValue defineInRange(String path, double defaultValue, double min, double max) {
            return defineInRange(split(path), defaultValue, min, max);
        }

        public DoubleValue defineInRange(List<String> path, double defaultValue, double min, double max) {
            return add(new DoubleValue(spec(path, defaultValue, v -> (Double) v >= min && (Double) v <= max,
                    rangeLine(min, max, min == -Double.MAX_VALUE || min == Double.NEGATIVE_INFINITY,
                            max == Double.MAX_VALUE || max == Double.POSITIVE_INFINITY))));
        }

        public ForgeConfigSpec build() {
            if (!currentPath.isEmpty())
                throw new IllegalStateException("Cannot build config spec with unclosed sections (missing pop): " + currentPath);
            ForgeConfigSpec spec = new ForgeConfigSpec(specs, sectionComments);
            values.forEach(v -> v.owner = spec);
            return spec;
        }

        // --- internals

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            return value;
        }

        private ValueSpec spec(List<String> relPath, Object defaultValue, Predicate<Object> validator, String extraLine) {
            List<String> path = new ArrayList<>(currentPath);
            path.addAll(relPath);
            path = List.copyOf(path);
            if (!defined.add(path)) throw new IllegalArgumentException("Config value " + String.join(".", path) + " is defined twice");
            Class<?> type = defaultValue instanceof Enum<?> e ? e.getDeclaringClass() : defaultValue.getClass();
            if (!validator.test(defaultValue))
                throw new IllegalArgumentException("Default value " + defaultValue + " of " + String.join(".", path) + " is not valid");
            String comment = pendingComment;
            if (extraLine != null) comment = comment == null ? extraLine : comment + "\n" + extraLine;
            pendingComment = null;
            ValueSpec s = new ValueSpec(path, defaultValue, type, validator, comment);
            specs.add(s);
            return s;
        }

        private static String rangeLine(Object min, Object max, boolean noMin, boolean noMax) {
            if (noMin && noMax) return null;
            if (noMin) return " Range: < " + max;
            if (noMax) return " Range: > " + min;
            return " Range: " + min + " ~ " + max;
        }

        private static List<String> split(String path) {
            return Arrays.asList(path.split("\\."));
        }
    }
}
