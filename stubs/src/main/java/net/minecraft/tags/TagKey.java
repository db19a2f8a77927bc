// Stand-in for Minecraft TagKey: only the members this mod calls.
package net.minecraft.tags;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

import java.util.Collections;
import java.util.Set;

/** A tag with its members; the stand-in's own content lists fill it when they load. */
public final class TagKey<T> {
    private final ResourceKey<? extends Registry<T>> registry;
    private final ResourceLocation location;
    /**
     * Unlike the game's TagKey record, this one holds its members and equals only itself.
     */
    private final Set<T> members = Collections.newSetFromMap(new java.util.IdentityHashMap<>());

    private TagKey(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
        this.registry = registry;
        this.location = location;
    }

    public static <T> TagKey<T> create(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
        // Each call makes a new, separate key, while the game interns equal keys.
        return new TagKey<>(registry, location);
    }

    @SafeVarargs
    public final TagKey<T> add(T... values) {
        Collections.addAll(members, values);
        return this;
    }

    public boolean contains(T value) { return members.contains(value); }

    @Override public String toString() { return "TagKey[" + location + "]"; }
}
