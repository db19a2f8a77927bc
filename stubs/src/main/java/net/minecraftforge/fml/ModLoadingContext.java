// Stand-in for Forge ModLoadingContext: only the members this mod calls.
package net.minecraftforge.fml;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.config.ConfigTracker;
import net.minecraftforge.fml.config.ModConfig;

/** The mod being constructed: set by the loader while a mod's constructor runs. */
public final class ModLoadingContext {
    private static final ModLoadingContext INSTANCE = new ModLoadingContext();
    private String activeModId = "minecraft";

    public static ModLoadingContext get() { return INSTANCE; }

    void setActiveModId(String modId) { this.activeModId = modId; }

    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec, String fileName) {
        ConfigTracker.INSTANCE.trackConfig(new ModConfig(type, spec, activeModId, fileName));
    }
}
