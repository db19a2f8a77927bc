// Stand-in for Minecraft BeetrootBlock: only the members this mod calls.
package net.minecraft.world.level.block;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

import java.util.function.Supplier;

public class BeetrootBlock extends CropBlock {
    public BeetrootBlock(Supplier<Item> seed, Supplier<Item> produce) { super(seed, produce, 1); }

    @Override public IntegerProperty getAgeProperty() { return BlockStateProperties.AGE_3; }
}
