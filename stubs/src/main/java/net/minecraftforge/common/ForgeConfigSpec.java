// Stand-in for Forge's config spec: keys with defaults, ranges and comments, loaded from TOML with night-config.
package net.minecraftforge.common;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.file.CommentedFileConfig;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

public class ForgeConfigSpec {
    private final List<ConfigValue<?>> values;

    private ForgeConfigSpec(List<ConfigValue<?>> values) {
        this.values = values;
    }

    /**
     * Reads the file, writes each missing key with its default and comment, corrects invalid or
     * out-of-range values, and saves the file.
     */
    public void load(Path file) throws IOException {
        Files.createDirectories(file.toAbsolutePath().getParent());
        try (CommentedFileConfig config = CommentedFileConfig.builder(file).preserveInsertionOrder().build()) {
            config.load();
            for (ConfigValue<?> value : values) {
                value.load(config);
            }
            config.save();
        }
    }

    public static class Builder {
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private final List<String> section = new ArrayList<>();
        private String comment;

        public Builder comment(String... lines) {
            comment = String.join("\n", lines);
            return this;
        }

        public Builder push(String name) {
            section.add(name);
            return this;
        }

        public Builder pop() {
            section.remove(section.size() - 1);
            return this;
        }

        public BooleanValue define(String key, boolean defaultValue) {
            return add(new BooleanValue(path(key), defaultValue, takeComment(null)));
        }

        /**
         * Unlike Forge, no "Allowed Values" line is added to an enum's comment.
         */
        public <T extends Enum<T>> EnumValue<T> defineEnum(String key, T defaultValue) {
            return add(new EnumValue<>(path(key), defaultValue, takeComment(null)));
        }

        public IntValue defineInRange(String key, int defaultValue, int min, int max) {
            return add(new IntValue(path(key), defaultValue, takeComment(min + " ~ " + max), min, max));
        }

        public DoubleValue defineInRange(String key, double defaultValue, double min, double max) {
            return add(new DoubleValue(path(key), defaultValue, takeComment(min + " ~ " + max), min, max));
        }

        public ForgeConfigSpec build() {
            return new ForgeConfigSpec(List.copyOf(values));
        }

        /**
         * A dotted key stays one path element here; Forge's builder splits it on dots into nested
         * sections.
         */
        private List<String> path(String key) {
            List<String> path = new ArrayList<>(section);
            path.add(key);
            return path;
        }

        private String takeComment(String range) {
            String text = comment;
            comment = null;
            if (range != null) {
                text = (text == null ? "" : text + "\n") + "Range: " + range;
            }
            return text;
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            return value;
        }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        private final List<String> path;
        protected final T defaultValue;
        private final String comment;
        private T value;

        ConfigValue(List<String> path, T defaultValue, String comment) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.comment = comment;
        }

        @Override
        public T get() {
            if (value == null) {
                throw new IllegalStateException("Cannot get config value before config is loaded: " + String.join(".", path));
            }
            return value;
        }

        /** The value read from the file when valid, brought into range, or else the default. */
        @SuppressWarnings("unchecked")
        T correct(Object raw) {
            return defaultValue.getClass().isInstance(raw) ? (T) raw : defaultValue;
        }

        Object toFile(T value) {
            return value;
        }

        void load(CommentedConfig config) {
            Object raw = config.get(path);
            value = correct(raw);
            Object stored = toFile(value);
            if (!stored.equals(raw)) {
                if (raw != null) {
                    // Corrections go to standard output here, where Forge logs a warning.
                    System.out.println("config: " + String.join(".", path) + " corrected from " + raw + " to " + stored);
                }
                config.set(path, stored);
            }
            if (comment != null) {
                config.setComment(path, " " + comment.replace("\n", "\n "));
            }
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, Boolean defaultValue, String comment) {
            super(path, defaultValue, comment);
        }
    }

    public static class EnumValue<T extends Enum<T>> extends ConfigValue<T> {
        EnumValue(List<String> path, T defaultValue, String comment) {
            super(path, defaultValue, comment);
        }

        @Override
        T correct(Object raw) {
            for (T constant : defaultValue.getDeclaringClass().getEnumConstants()) {
                // Only an exact name matches here; Forge's default enum lookup also ignores letter
                // case.
                if (constant.name().equals(raw)) {
                    return constant;
                }
            }
            return defaultValue;
        }

        @Override
        Object toFile(T value) {
            return value.name();
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        private final int min;
        private final int max;

        IntValue(List<String> path, Integer defaultValue, String comment, int min, int max) {
            super(path, defaultValue, comment);
            this.min = min;
            this.max = max;
        }

        @Override
        Integer correct(Object raw) {
            if (raw instanceof Integer || raw instanceof Long) {
                return (int) Math.max(min, Math.min(max, ((Number) raw).longValue()));
            }
            return defaultValue;
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        private final double min;
        private final double max;

        DoubleValue(List<String> path, Double defaultValue, String comment, double min, double max) {
            super(path, defaultValue, comment);
            this.min = min;
            this.max = max;
        }

        @Override
        Double correct(Object raw) {
            return raw instanceof Number number ? Math.max(min, Math.min(max, number.doubleValue())) : defaultValue;
        }
    }
}
