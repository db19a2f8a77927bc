// Stand-in for Minecraft FluidTags: only the members this mod calls.
package net.minecraft.tags;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.material.Fluid;

public final class FluidTags {
    /** WATER */
    public static final TagKey<Fluid> f_13131_ = TagKey.create(ResourceKey.createRegistryKey(new ResourceLocation("minecraft", "fluid")), new ResourceLocation("minecraft", "water"));

    private FluidTags() {}
}
