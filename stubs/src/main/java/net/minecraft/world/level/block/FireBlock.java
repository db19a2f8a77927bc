// Stand-in for Minecraft FireBlock: only the members this mod calls.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.Property;

import java.util.List;

/** Fire: no collision, replaceable, light 15, nothing dropped. There is no spreading. */
public class FireBlock extends Block {
    public FireBlock(Properties properties) { super(properties.noCollission().replaceable().lightLevel(15).noLootTable()); }

    @Override protected void createBlockStateDefinition(List<Property<?>> definition) { definition.add(BlockStateProperties.AGE_15); }
}
