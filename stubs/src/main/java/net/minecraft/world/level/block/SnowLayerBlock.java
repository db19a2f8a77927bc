// Stand-in for Minecraft SnowLayerBlock: only the members this mod calls.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import java.util.List;

/** One to eight layers of snow; the bottom layer has no collision and can be replaced. */
public class SnowLayerBlock extends Block {
    public SnowLayerBlock(Properties properties) { super(properties); }

    @Override protected void createBlockStateDefinition(List<Property<?>> definition) { definition.add(BlockStateProperties.LAYERS); }

    private static int layers(BlockState state) { return state.m_61143_(BlockStateProperties.LAYERS); }

    @Override public VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos) {
        return Shapes.height((layers(state) - 1) / 8.0);
    }

    @Override public boolean isFaceSturdy(BlockState state, BlockGetter level, BlockPos pos, Direction face) { return layers(state) == 8; }

    @Override public boolean blocksSkyLight(BlockState state) { return layers(state) == 8; }

    /**
     * Only a single layer can be replaced here; the game also lets placed snow add to a stack
     * below eight layers.
     */
    @Override public boolean canBeReplaced(BlockState state) { return layers(state) == 1; }

    /** Snowballs, one a layer, only when dug with a shovel. */
    @Override public List<ItemStack> getDrops(BlockState state, ServerLevel level, BlockPos pos, ItemStack tool) {
        return tool.m_204117_(ItemTags.f_271138_) ? List.of(new ItemStack(Items.SNOWBALL, layers(state))) : List.of();
    }
}
