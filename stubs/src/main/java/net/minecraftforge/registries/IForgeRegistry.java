// Stand-in for Forge IForgeRegistry: only the members this mod calls.
package net.minecraftforge.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;

public interface IForgeRegistry<V> {
    Registry<V> vanilla();

    /** The value registered under the id, or null. */
    default V getValue(ResourceLocation id) { return vanilla().get(id); }

    default boolean containsKey(ResourceLocation id) { return vanilla().containsKey(id); }
}
