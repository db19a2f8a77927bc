// Stand-in for Forge RegistryObject: only the members this mod calls.
package net.minecraftforge.registries;

import net.minecraft.resources.ResourceLocation;

import java.util.function.Supplier;

/** A value a DeferredRegister will register; present once the registry event for it has run. */
public final class RegistryObject<T> implements Supplier<T> {
    /**
     * Compared by identity here; Forge's RegistryObject is equal to another with the same id.
     */
    private final ResourceLocation id;
    private final IForgeRegistry<? super T> registry;
    private T value;

    RegistryObject(ResourceLocation id) { this(id, null); }

    private RegistryObject(ResourceLocation id, IForgeRegistry<? super T> registry) {
        this.id = id;
        this.registry = registry;
    }

    /** A reference to whatever is, or will be, registered under the id. */
    public static <T, U extends T> RegistryObject<U> create(ResourceLocation id, IForgeRegistry<T> registry) {
        return new RegistryObject<>(id, registry);
    }

    void set(T registered) { this.value = registered; }

    public ResourceLocation getId() { return id; }

    @SuppressWarnings("unchecked")
    private T resolve() {
        if (value == null && registry != null && registry.containsKey(id)) value = (T) registry.getValue(id);
        return value;
    }

    public boolean isPresent() { return resolve() != null; }

    @Override public T get() {
        if (resolve() == null) throw new NullPointerException("Registry Object not present: " + id);
        return value;
    }
}
