// Stand-in for NeoForge's ModConfigSpec: typed values read from a TOML file with night-config.
package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.toml.TomlFormat;
import java.nio.file.*;
import java.util.*;
import java.util.function.*;

public class ModConfigSpec {
    private final List<ConfigValue<?>> values;

    private ModConfigSpec(List<ConfigValue<?>> values) { this.values = values; }

    public void load(Path file) {
        boolean exists = Files.exists(file);
        try (CommentedFileConfig config = CommentedFileConfig.of(file, TomlFormat.instance())) {
            if (exists) config.load();
            boolean changed = !exists;
            for (ConfigValue<?> value : values) {
                Object raw = config.get(value.path);
                Object corrected = value.correct.apply(raw);
                if (!corrected.equals(raw)) { config.set(value.path, corrected); changed = true; }
                value.value = corrected;
                config.setComment(value.path, value.comment);
            }
            if (changed) config.save();
        }
    }

    public static class Builder {
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String comment = "";

        public Builder comment(String... lines) { comment = String.join("\n", lines); return this; }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            return add(new IntValue(path, comment + "\nRange: " + min + " ~ " + max, raw -> raw instanceof Integer value && value >= min && value <= max ? value : defaultValue));
        }

        public BooleanValue define(String path, boolean defaultValue) {
            return add(new BooleanValue(path, comment, raw -> raw instanceof Boolean value ? value : defaultValue));
        }

        public <T> ConfigValue<List<? extends T>> defineList(String path, List<? extends T> defaultValue, Supplier<T> newElementSupplier, Predicate<Object> elementValidator) {
            return add(new ConfigValue<>(path, comment, raw -> raw instanceof List<?> list ? (List<? extends T>) list.stream().filter(elementValidator).map(element -> (T) element).toList() : defaultValue));
        }

        private <V extends ConfigValue<?>> V add(V value) { values.add(value); comment = ""; return value; }
        public ModConfigSpec build() { return new ModConfigSpec(List.copyOf(values)); }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        private final String path, comment;
        private final Function<Object, T> correct;
        private Object value;

        ConfigValue(String path, String comment, Function<Object, T> correct) { this.path = path; this.comment = comment; this.correct = correct; }
        /**
         * Before load, get returns the corrected default (correct applied to null) in this stub,
         * unlike NeoForge, which throws IllegalStateException when the config is not loaded.
         */
        @SuppressWarnings("unchecked") @Override public T get() { return value == null ? correct.apply(null) : (T) value; }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(String path, String comment, Function<Object, Integer> correct) { super(path, comment, correct); }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(String path, String comment, Function<Object, Boolean> correct) { super(path, comment, correct); }
    }
}
