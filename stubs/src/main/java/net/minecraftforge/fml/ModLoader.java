// Stand-in for Forge ModLoader: only the members this mod calls.
package net.minecraftforge.fml;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.Bootstrap;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.api.BusBuilder;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.registries.RegisterEvent;
import org.spongepowered.asm.mixin.Mixins;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.Manifest;

/**
 * Loads a mod the way Forge does, once per process: takes in the mixin configs its manifest names, constructs its @Mod
 * class with its own mod bus, then posts the registry events, the entity attribute event and, on the client, client
 * setup (running the work it queued).
 */
public final class ModLoader {
    private static final Map<String, Object> LOADED = new LinkedHashMap<>();

    public static synchronized Object load(String modClassName) {
        Object existing = LOADED.get(modClassName);
        if (existing != null) return existing;
        Bootstrap.bootStrap();
        try {
            Class<?> modClass = Class.forName(modClassName);
            for (String config : mixinConfigs(modClass)) Mixins.addConfiguration(config);
            Mod mod = modClass.getAnnotation(Mod.class);
            if (mod == null) throw new IllegalArgumentException(modClassName + " has no @Mod annotation");
            IEventBus modBus = BusBuilder.newBus();
            ModLoadingContext.get().setActiveModId(mod.value());
            FMLJavaModLoadingContext.setCurrent(new FMLJavaModLoadingContext(modBus));
            Object instance;
            try {
                instance = modClass.getDeclaredConstructor().newInstance();
            } finally {
                FMLJavaModLoadingContext.setCurrent(null);
                ModLoadingContext.get().setActiveModId("minecraft");
            }
            // Only these five registries get a RegisterEvent here. Forge posts one for every
            // registry, so anything else a mod registers sees no event in this stub.
            for (var registry : List.of(BuiltInRegistries.f_256975_, BuiltInRegistries.f_257033_, BuiltInRegistries.ENTITY_TYPE,
                    BuiltInRegistries.MENU, BuiltInRegistries.MOB_EFFECT)) {
                modBus.post(new RegisterEvent(registry.key(), registry));
            }
            modBus.post(new EntityAttributeCreationEvent());
            if (FMLEnvironment.dist == Dist.CLIENT) {
                FMLClientSetupEvent setup = new FMLClientSetupEvent();
                modBus.post(setup);
                setup.queuedWork().forEach(Runnable::run);
            }
            LOADED.put(modClassName, instance);
            return instance;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot construct mod " + modClassName, e);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The mixin configs the mod's jar names in its manifest (MixinConfigs, comma separated), as Forge reads them. */
    private static List<String> mixinConfigs(Class<?> modClass) throws IOException {
        URL location = modClass.getProtectionDomain().getCodeSource().getLocation();
        URL file = location.getPath().endsWith(".jar") ? new URL("jar:" + location + "!/META-INF/MANIFEST.MF")
                : new URL(location, "META-INF/MANIFEST.MF");
        try (InputStream in = file.openStream()) {
            String configs = new Manifest(in).getMainAttributes().getValue("MixinConfigs");
            return configs == null ? List.of() : Arrays.stream(configs.split(",")).map(String::trim).toList();
        }
    }

    private ModLoader() {}
}
