// Stand-in for Forge DeferredRegister: only the members this mod calls.
package net.minecraftforge.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.IEventBus;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

/** Values a mod registers in one registry, created and registered when that registry's RegisterEvent is posted. */
public final class DeferredRegister<T> {
    private final IForgeRegistry<T> registry;
    private final String modId;
    private final Map<RegistryObject<?>, Supplier<? extends T>> entries = new LinkedHashMap<>();
    private boolean seenRegisterEvent;

    private DeferredRegister(IForgeRegistry<T> registry, String modId) {
        this.registry = registry;
        this.modId = modId;
    }

    public static <B> DeferredRegister<B> create(IForgeRegistry<B> registry, String modId) {
        return new DeferredRegister<>(registry, modId);
    }

    public <I extends T> RegistryObject<I> register(String name, Supplier<? extends I> supplier) {
        if (seenRegisterEvent) throw new IllegalStateException("Cannot register new entries to DeferredRegister after RegisterEvent has been fired.");
        RegistryObject<I> object = new RegistryObject<>(new ResourceLocation(modId, name));
        // Unlike Forge, a name registered twice is not rejected, since RegistryObject keeps
        // identity equality and so both entries stay in the map.
        entries.put(object, supplier);
        return object;
    }

    /** Listens on the mod bus for the registry's RegisterEvent. */
    public void register(IEventBus bus) {
        bus.addListener((RegisterEvent event) -> {
            if (!event.getRegistryKey().equals(registry.vanilla().key())) return;
            seenRegisterEvent = true;
            entries.forEach(this::registerOne);
        });
    }

    @SuppressWarnings("unchecked")
    private <I extends T> void registerOne(RegistryObject<?> object, Supplier<? extends T> supplier) {
        T value = supplier.get();
        Registry.register(registry.vanilla(), object.getId(), value);
        ((RegistryObject<T>) object).set(value);
    }
}
