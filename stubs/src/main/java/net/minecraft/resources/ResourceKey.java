// Stand-in for Minecraft ResourceKey: only the members this mod calls.
package net.minecraft.resources;

import net.minecraft.core.Registry;

import java.util.Objects;

public final class ResourceKey<T> {
    private final ResourceLocation registryName;
    private final ResourceLocation location;

    private ResourceKey(ResourceLocation registryName, ResourceLocation location) {
        this.registryName = registryName;
        this.location = location;
    }

    /** create: a key for a value in the given registry. */
    public static <T> ResourceKey<T> m_135785_(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
        return new ResourceKey<>(registry.location, location);
    }

    public static <T> ResourceKey<Registry<T>> createRegistryKey(ResourceLocation location) {
        return new ResourceKey<>(new ResourceLocation("minecraft", "root"), location);
    }

    /** location */
    public ResourceLocation m_135782_() { return location; }

    @Override public boolean equals(Object o) {
        return o instanceof ResourceKey<?> other && registryName.equals(other.registryName) && location.equals(other.location);
    }

    @Override public int hashCode() { return Objects.hash(registryName, location); }

    @Override public String toString() { return "ResourceKey[" + registryName + " / " + location + "]"; }
}
