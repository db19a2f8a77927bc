// Stand-in for Minecraft BushBlock: only the members this mod calls.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.IPlantable;

/** A small plant: no collision, replaceable, standing on dirt or farmland. */
public class BushBlock extends Block implements IPlantable {
    public BushBlock(Properties properties) { super(properties.noCollission()); }

    protected boolean mayPlaceOn(BlockState ground) {
        return ground.m_204336_(BlockTags.f_144274_) || ground.m_60713_(Blocks.f_50093_);
    }

    @Override public boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        return mayPlaceOn(level.m_8055_(pos.m_7495_()));
    }

    @Override public BlockState getPlant(BlockGetter level, BlockPos pos) { return m_49966_(); }
}
