// Stand-in for Forge ConfigTracker: only the members this mod calls.
package net.minecraftforge.fml.config;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.core.file.FileNotFoundAction;
import com.electronwill.nightconfig.core.io.WritingMode;
import com.electronwill.nightconfig.toml.TomlFormat;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/** Registry of every mod config; loads / unloads all configs of one type from a directory. */
public class ConfigTracker {
    private static final Logger LOGGER = LoggerFactory.getLogger(ConfigTracker.class);
    public static final ConfigTracker INSTANCE = new ConfigTracker();

    private final Map<ModConfig.Type, List<ModConfig>> configSets = new EnumMap<>(ModConfig.Type.class);

    private ConfigTracker() {
        for (ModConfig.Type t : ModConfig.Type.values()) configSets.put(t, new CopyOnWriteArrayList<>());
    }

    /** Tracks {@code config}; a config registered again under the same file name replaces the earlier one. */
    public void trackConfig(ModConfig config) {
        List<ModConfig> set = configSets.get(config.getType());
        // A repeated file name replaces the earlier config here. Forge instead logs the conflict
        // and throws.
        for (ModConfig old : set) {
            if (old.getFileName().equals(config.getFileName())) {
                LOGGER.warn("Config file {} was registered again by {}; replacing the earlier registration",
                        config.getFileName(), config.getModId());
                set.remove(old);
            }
        }
        set.add(config);
        LOGGER.debug("Config file {} for {} tracking", config.getFileName(), config.getModId());
    }

    public List<ModConfig> configs(ModConfig.Type type) {
        return List.copyOf(configSets.get(type));
    }

    /**
     * For every tracked config of {@code type}: reads {@code dir/<fileName>} (created with all defaults and comments
     * when missing), corrects invalid / missing entries (rewriting the file when anything was corrected)
     * and hands the data to the spec, so its values can be read.
     */
    public void loadConfigs(ModConfig.Type type, Path dir) {
        LOGGER.debug("Loading configs type {}", type);
        for (ModConfig config : configSets.get(type)) load(config, dir);
    }

    /** Marks every config of {@code type} unloaded (values set but not yet saved are written first). */
    public void unloadConfigs(ModConfig.Type type) {
        LOGGER.debug("Unloading configs type {}", type);
        for (ModConfig config : configSets.get(type)) {
            config.getSpec().acceptConfig(null);
            config.setConfigData(null);
        }
    }

    private void load(ModConfig config, Path dir) {
        Path file = dir.resolve(config.getFileName()).toAbsolutePath().normalize();
        config.getSpec().acceptConfig(null); // a previous load: write pending changes, then forget it
        config.setConfigData(null);
        try {
            Files.createDirectories(file.getParent());
        } catch (IOException e) {
            throw new UncheckedIOException("Could not create config directory for " + file, e);
        }
        boolean existed = Files.exists(file);
        CommentedFileConfig data = CommentedFileConfig.builder(file, TomlFormat.instance())
                .sync()
                .preserveInsertionOrder()
                .charset(StandardCharsets.UTF_8)
                .writingMode(WritingMode.REPLACE)
                .onFileNotFound(FileNotFoundAction.CREATE_EMPTY)
                .build();
        try {
            data.load();
        } catch (RuntimeException e) {
            throw new IllegalStateException("Failed loading config file " + config.getFileName() + " of type "
                    + config.getType() + " for modid " + config.getModId(), e);
        }
        int fixes = config.getSpec().correct(data);
        if (fixes > 0) {
            if (existed) LOGGER.warn("Configuration file {} is not correct. Correcting", file);
            else LOGGER.info("Creating configuration file {} with default values", file);
            data.save();
        }
        // No config loading event is fired to the mod here, unlike Forge.
        config.setConfigData(data);
        config.getSpec().acceptConfig(data);
        LOGGER.debug("Loaded config file {} for {}", file, config.getModId());
    }

    @Override
    public String toString() {
        List<String> names = new ArrayList<>();
        configSets.forEach((t, l) -> l.forEach(c -> names.add(t + ":" + c.getFileName())));
        return "ConfigTracker" + names;
    }
}
