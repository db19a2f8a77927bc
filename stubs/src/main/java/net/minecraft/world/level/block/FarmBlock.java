// Stand-in for Minecraft FarmBlock: only the members this mod calls.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraftforge.common.IPlantable;
import net.minecraftforge.common.PlantType;

import java.util.List;

/** Farmland, 15/16 of a block high, that carries crops. */
public class FarmBlock extends Block {
    public FarmBlock(Properties properties) { super(properties.height(15.0 / 16.0)); }

    @Override protected void createBlockStateDefinition(List<Property<?>> definition) { definition.add(BlockStateProperties.MOISTURE); }

    @Override public boolean blocksSkyLight(BlockState state) { return true; }

    @Override public boolean canSustainPlant(BlockState state, BlockGetter level, BlockPos pos, Direction facing, IPlantable plantable) {
        // Only crops pass here; Forge's default also lets farmland hold plains-type plants.
        return facing == Direction.UP && plantable.getPlantType(level, pos.m_121945_(facing)) == PlantType.CROP;
    }

    @Override public List<ItemStack> getDrops(BlockState state, ServerLevel level, BlockPos pos, ItemStack tool) {
        return List.of(new ItemStack(Blocks.DIRT));
    }
}
