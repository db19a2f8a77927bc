// Stand-in for Minecraft Fluids: only the members this mod calls.
package net.minecraft.world.level.material;

import net.minecraft.tags.FluidTags;

public final class Fluids {
    public static final Fluid EMPTY = new Fluid("empty");
    public static final Fluid WATER = new Fluid("water");

    static {
        FluidTags.f_13131_.add(WATER);
    }

    private Fluids() {}
}
