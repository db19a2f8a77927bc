// Stand-in for Minecraft BeehiveBlock: only the members this mod calls.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.block.state.properties.Property;

import java.util.List;

public class BeehiveBlock extends Block {
    /** HONEY_LEVEL */
    public static final IntegerProperty f_49564_ = BlockStateProperties.LEVEL_HONEY;

    public BeehiveBlock(Properties properties) { super(properties); }

    /**
     * Only the honey level here, while Minecraft's beehive also has a facing.
     */
    @Override protected void createBlockStateDefinition(List<Property<?>> definition) { definition.add(f_49564_); }
}
