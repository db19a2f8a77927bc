// Stand-in for Minecraft LiquidBlock: only the members this mod calls.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;

/** A still fluid block: no collision, replaceable, nothing dropped. Fluids do not flow. */
public class LiquidBlock extends Block {
    private final Fluid fluid;

    public LiquidBlock(Fluid fluid, Properties properties) {
        super(properties.noCollission().replaceable().noLootTable());
        this.fluid = fluid;
    }

    @Override public FluidState getFluidState(BlockState state) { return new FluidState(fluid); }
}
