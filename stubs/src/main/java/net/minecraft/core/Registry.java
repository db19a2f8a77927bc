// Stand-in for Minecraft Registry: only the members this mod calls.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public interface Registry<T> extends Iterable<T> {
    ResourceKey<? extends Registry<T>> key();

    /** getKey: the id of a value, or the registry's default id (null without one) when it is not registered. */
    ResourceLocation m_7981_(T value);

    T get(ResourceLocation id);

    boolean containsKey(ResourceLocation id);

    static <T, V extends T> V register(Registry<T> registry, ResourceLocation id, V value) {
        ((MappedRegistry<T>) registry).register(id, value);
        return value;
    }
}
