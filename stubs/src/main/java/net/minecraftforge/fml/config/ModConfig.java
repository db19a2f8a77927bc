// Stand-in for Forge ModConfig: only the members this mod calls.
package net.minecraftforge.fml.config;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.file.FileConfig;
import net.minecraftforge.common.ForgeConfigSpec;

import java.nio.file.Path;
import java.util.Locale;

/** One config file of a mod: its type, spec, file name and (once loaded) its data. */
public class ModConfig {
    public enum Type {
        COMMON, CLIENT, SERVER;

        public String extension() {
            return name().toLowerCase(Locale.ROOT);
        }
    }

    private final Type type;
    private final ForgeConfigSpec spec;
    private final String modId;
    private final String fileName;
    private volatile CommentedConfig configData;

    public ModConfig(Type type, ForgeConfigSpec spec, String modId, String fileName) {
        this.type = type;
        this.spec = spec;
        this.modId = modId;
        this.fileName = fileName;
    }

    /** File name defaults to {@code <modId>-<type>.toml}. */
    public ModConfig(Type type, ForgeConfigSpec spec, String modId) {
        this(type, spec, modId, modId + "-" + type.extension() + ".toml");
    }

    public Type getType() {
        return type;
    }

    public ForgeConfigSpec getSpec() {
        return spec;
    }

    public String getModId() {
        return modId;
    }

    public String getFileName() {
        return fileName;
    }

    /** Writes the loaded data back to its file; does nothing when not loaded. */
    public void save() {
        if (configData instanceof FileConfig file) file.save();
    }

    void setConfigData(CommentedConfig data) {
        this.configData = data;
    }

    @Override
    public String toString() {
        return "ModConfig[" + modId + ", " + type + ", " + fileName + "]";
    }
}
