// Stand-in for Minecraft FluidState: only the members this mod calls.
package net.minecraft.world.level.material;

import net.minecraft.tags.TagKey;

public final class FluidState {
    private final Fluid fluid;

    public FluidState(Fluid fluid) { this.fluid = fluid; }

    public boolean isEmpty() { return fluid == Fluids.EMPTY; }

    /** is(tag) */
    public boolean m_205070_(TagKey<Fluid> tag) { return tag.contains(fluid); }
}
