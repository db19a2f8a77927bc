// Stand-in for Minecraft BlockEntity: only the members this mod calls.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.util.LazyOptional;

public class BlockEntity {
    private final BlockPos pos;
    private final BlockState state;
    protected Level level;

    public BlockEntity(BlockPos pos, BlockState state) {
        this.pos = pos;
        this.state = state;
    }

    public BlockPos getBlockPos() { return pos; }

    public BlockState getBlockState() { return state; }

    public Level getLevel() { return level; }

    public void setLevel(Level level) { this.level = level; }

    public void setChanged() {}

    /** Forge capabilities: none by default. */
    public <T> LazyOptional<T> getCapability(Capability<T> capability) { return LazyOptional.empty(); }
}
