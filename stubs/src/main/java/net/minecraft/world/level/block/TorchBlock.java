// Stand-in for Minecraft TorchBlock: only the members this mod calls.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockState;

/** A standing torch: light 14, held up by the centre of the block below. */
public class TorchBlock extends Block {
    public TorchBlock(Properties properties) { super(properties.noCollission().lightLevel(14)); }

    @Override public boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        return m_49863_(level, pos.m_7495_(), Direction.UP);
    }
}
