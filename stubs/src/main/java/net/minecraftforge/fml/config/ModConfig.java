// Stand-in for Forge ModConfig: only the members this mod calls.
package net.minecraftforge.fml.config;

import com.electronwill.nightconfig.core.CommentedConfig;
import net.minecraftforge.common.ForgeConfigSpec;

/** One config file of a mod: its type, spec, file name and (once loaded) its data. */
public class ModConfig {
    public enum Type {
        COMMON, CLIENT, SERVER;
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

    void setConfigData(CommentedConfig data) {
        this.configData = data;
    }

    @Override
    public String toString() {
        return "ModConfig[" + modId + ", " + type + ", " + fileName + "]";
    }
}
