// Stand-in for Minecraft Blocks: only the members this mod calls.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluids;

import java.util.List;

public final class Blocks {
    public static final Block AIR = register("air", new Block(Block.Properties.of().air()));
    public static final Block STONE = register("stone", new Block(Block.Properties.of()));
    public static final Block DIRT = register("dirt", new Block(Block.Properties.of()));
    public static final Block GRASS_BLOCK = register("grass_block", new Block(Block.Properties.of()));
    public static final Block SAND = register("sand", new Block(Block.Properties.of()));
    public static final Block GLOWSTONE = register("glowstone", new Block(Block.Properties.of().lightLevel(15)));
    /** FARMLAND */
    public static final Block f_50093_ = register("farmland", new FarmBlock(Block.Properties.of()));
    public static final Block WHEAT = register("wheat", new CropBlock(() -> Items.WHEAT_SEEDS, () -> Items.WHEAT, 1));
    /**
     * A fixed count of two carrots or potatoes when ripe, where Minecraft rolls one to four.
     */
    public static final Block CARROTS = register("carrots", new CropBlock(() -> Items.CARROT, () -> Items.CARROT, 2));
    public static final Block POTATOES = register("potatoes", new CropBlock(() -> Items.POTATO, () -> Items.POTATO, 2));
    public static final Block BEETROOTS = register("beetroots", new BeetrootBlock(() -> Items.BEETROOT_SEEDS, () -> Items.BEETROOT));
    public static final Block JUNGLE_LOG = register("jungle_log", new Block(Block.Properties.of()));
    public static final Block COCOA = register("cocoa", new CocoaBlock(Block.Properties.of()));
    /** SUGAR_CANE */
    public static final Block f_50130_ = register("sugar_cane", new SugarCaneBlock(Block.Properties.of()));
    /** MELON: three to seven slices; a fixed five here. */
    public static final Block f_50186_ = register("melon", new Block(Block.Properties.of()) {
        @Override public List<ItemStack> getDrops(BlockState state, ServerLevel level, BlockPos pos, ItemStack tool) {
            return List.of(new ItemStack(Items.MELON_SLICE, 5));
        }
    });
    /** PUMPKIN */
    public static final Block f_50133_ = register("pumpkin", new Block(Block.Properties.of()));
    /** GRASS */
    public static final Block f_50034_ = register("grass", new BushBlock(Block.Properties.of().replaceable().noLootTable()));
    /** TALL_GRASS */
    public static final Block f_50359_ = register("tall_grass", new BushBlock(Block.Properties.of().replaceable().noLootTable()));
    /** FERN */
    public static final Block f_50035_ = register("fern", new BushBlock(Block.Properties.of().replaceable().noLootTable()));
    /** LARGE_FERN */
    public static final Block f_50360_ = register("large_fern", new BushBlock(Block.Properties.of().replaceable().noLootTable()));
    /** DEAD_BUSH */
    public static final Block f_50036_ = register("dead_bush", new BushBlock(Block.Properties.of().replaceable().noLootTable()) {
        // Through super this also accepts farmland, which Minecraft's dead bush refuses, while
        // terracotta, which Minecraft accepts, is not allowed here.
        @Override protected boolean mayPlaceOn(BlockState ground) { return ground.m_204336_(BlockTags.f_13029_) || super.mayPlaceOn(ground); }
    });
    /** SNOW: snow layers */
    public static final Block f_50125_ = register("snow", new SnowLayerBlock(Block.Properties.of()));
    /** FROSTED_ICE */
    public static final Block f_50449_ = register("frosted_ice", new Block(Block.Properties.of().noLootTable()));
    /** TORCH */
    public static final Block f_50081_ = register("torch", new TorchBlock(Block.Properties.of()));
    public static final Block BEE_NEST = register("bee_nest", new BeehiveBlock(Block.Properties.of()));
    public static final Block BEEHIVE = register("beehive", new BeehiveBlock(Block.Properties.of()));
    public static final Block CHEST = register("chest", new ChestBlock(Block.Properties.of()));
    public static final Block RED_BED = register("red_bed", new BedBlock(Block.Properties.of()));

    static {
        // Reached by id alone (give, setblock, spawn, and the mod's id lookups).
        register("fire", new FireBlock(Block.Properties.of()));
        register("water", new LiquidBlock(Fluids.WATER, Block.Properties.of()));
        BlockTags.f_144274_.add(DIRT, GRASS_BLOCK);
        BlockTags.f_13029_.add(SAND);
    }

    public static <T extends Block> T register(ResourceLocation id, T block) {
        return Registry.register(BuiltInRegistries.f_256975_, id, block);
    }

    private static <T extends Block> T register(String name, T block) { return register(new ResourceLocation("minecraft", name), block); }

    private Blocks() {}
}
