// Stand-in for Minecraft SugarCaneBlock: only the members this mod calls.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.Property;

import java.util.List;

/** Cane on cane, or on dirt or sand beside water. */
public class SugarCaneBlock extends Block {
    public SugarCaneBlock(Properties properties) { super(properties.noCollission()); }

    @Override protected void createBlockStateDefinition(List<Property<?>> definition) { definition.add(BlockStateProperties.AGE_15); }

    @Override public boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        BlockState below = level.m_8055_(pos.m_7495_());
        if (below.m_60713_(this)) return true;
        if (!below.m_204336_(BlockTags.f_144274_) && !below.m_204336_(BlockTags.f_13029_)) return false;
        for (Direction direction : Direction.Plane.HORIZONTAL) {
            BlockPos side = pos.m_7495_().m_121945_(direction);
            if (level.m_6425_(side).m_205070_(FluidTags.f_13131_) || level.m_8055_(side).m_60713_(Blocks.f_50449_)) return true;
        }
        return false;
    }
}
