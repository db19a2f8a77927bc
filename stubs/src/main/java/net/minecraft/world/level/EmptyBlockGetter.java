// Stand-in for Minecraft EmptyBlockGetter: only the members this mod calls.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/** A world with nothing in it: air everywhere. */
public enum EmptyBlockGetter implements BlockGetter {
    INSTANCE;

    @Override public BlockState m_8055_(BlockPos pos) { return Blocks.AIR.m_49966_(); }
}
