// Stand-in for Minecraft CropBlock: only the members this mod calls.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraftforge.common.PlantType;

import java.util.List;
import java.util.function.Supplier;

/** A crop on farmland that ripens through its ages; ripe, it yields its produce and a seed. */
public class CropBlock extends BushBlock {
    private final Supplier<Item> seed;
    private final Supplier<Item> produce;
    private final int produceCount;

    public CropBlock(Supplier<Item> seed, Supplier<Item> produce, int produceCount) {
        super(Properties.of().replaceable());
        this.seed = seed;
        this.produce = produce;
        this.produceCount = produceCount;
    }

    @Override protected void createBlockStateDefinition(List<Property<?>> definition) { definition.add(getAgeProperty()); }

    public IntegerProperty getAgeProperty() { return BlockStateProperties.AGE_7; }

    public int getMaxAge() { return getAgeProperty().max(); }

    /** getStateForAge */
    public BlockState m_52289_(int age) { return m_49966_().m_61124_(getAgeProperty(), age); }

    /** isMaxAge */
    public boolean m_52307_(BlockState state) { return state.m_61143_(getAgeProperty()) >= getMaxAge(); }

    @Override protected boolean mayPlaceOn(BlockState ground) { return ground.m_60713_(Blocks.f_50093_); }

    @Override public PlantType getPlantType(BlockGetter level, BlockPos pos) { return PlantType.CROP; }

    /**
     * Counts are fixed and the tool is ignored here; Minecraft's loot tables add a random number
     * of extra seeds or produce to a ripe crop, raised by Fortune.
     */
    @Override public List<ItemStack> getDrops(BlockState state, ServerLevel level, BlockPos pos, ItemStack tool) {
        if (!m_52307_(state)) return List.of(new ItemStack(seed.get()));
        if (produce.get() == seed.get()) return List.of(new ItemStack(produce.get(), produceCount));
        return List.of(new ItemStack(produce.get(), produceCount), new ItemStack(seed.get()));
    }
}
