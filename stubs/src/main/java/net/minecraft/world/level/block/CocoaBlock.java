// Stand-in for Minecraft CocoaBlock: only the members this mod calls.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.block.state.properties.Property;

import java.util.List;

/** Cocoa pods hanging on the side of a jungle log they face. */
public class CocoaBlock extends Block {
    /** AGE */
    public static final IntegerProperty f_51736_ = BlockStateProperties.AGE_2;

    public CocoaBlock(Properties properties) { super(properties.height(0.75).notFullFaces()); }

    @Override protected void createBlockStateDefinition(List<Property<?>> definition) {
        definition.add(BlockStateProperties.HORIZONTAL_FACING);
        definition.add(f_51736_);
    }

    @Override public BlockState getStateForPlacement(Level level, BlockPos pos, Direction clickedFace) {
        Direction toLog = clickedFace.getOpposite();
        // Uses only the clicked face and skips the log check; Minecraft tries each look direction
        // until one survives.
        return toLog.getStepY() != 0 ? null : m_49966_().m_61124_(BlockStateProperties.HORIZONTAL_FACING, toLog);
    }

    @Override public boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        return level.m_8055_(pos.m_121945_(state.m_61143_(BlockStateProperties.HORIZONTAL_FACING))).m_60713_(Blocks.JUNGLE_LOG);
    }

    @Override public List<ItemStack> getDrops(BlockState state, ServerLevel level, BlockPos pos, ItemStack tool) {
        return List.of(new ItemStack(Items.COCOA_BEANS, state.m_61143_(f_51736_) >= 2 ? 3 : 1));
    }
}
