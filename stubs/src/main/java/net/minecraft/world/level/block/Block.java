// Stand-in for Minecraft Block: only the members this mod calls.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemLike;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.common.IPlantable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Block implements ItemLike {
    /** UPDATE_ALL: notify neighbours and send to clients */
    public static final int f_152402_ = 3;

    protected final Properties properties;
    private BlockState defaultState;

    public Block(Properties properties) {
        this.properties = properties;
        List<Property<?>> definition = new ArrayList<>();
        createBlockStateDefinition(definition);
        Map<Property<?>, Comparable<?>> values = new LinkedHashMap<>();
        for (Property<?> property : definition) values.put(property, property.getPossibleValues().iterator().next());
        this.defaultState = new BlockState(this, values);
    }

    protected void createBlockStateDefinition(List<Property<?>> definition) {}

    /** defaultBlockState */
    public BlockState m_49966_() { return defaultState; }

    public boolean isAir() { return properties.air; }

    @Override public Item m_5456_() {
        for (Item item : BuiltInRegistries.f_257033_) {
            if (item instanceof net.minecraft.world.item.BlockItem blockItem && blockItem.m_40614_() == this) return item;
        }
        return Items.AIR;
    }

    public BlockState getStateForPlacement(Level level, BlockPos pos, Direction clickedFace) { return m_49966_(); }

    public VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos) {
        return properties.collision ? Shapes.height(properties.height) : Shapes.empty();
    }

    public boolean isFaceSturdy(BlockState state, BlockGetter level, BlockPos pos, Direction face) {
        return properties.collision && properties.height >= 1 && properties.fullFaces;
    }

    public boolean canBeReplaced(BlockState state) { return properties.replaceable; }

    public boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) { return true; }

    /**
     * Always false for a plain block here, while Forge's default accepts a plant by its type, such
     * as farmland for crops or grass and dirt for plains plants.
     */
    public boolean canSustainPlant(BlockState state, BlockGetter level, BlockPos pos, Direction facing, IPlantable plantable) {
        return false;
    }

    public FluidState getFluidState(BlockState state) { return new FluidState(Fluids.EMPTY); }

    public int getLightEmission(BlockState state) { return properties.light; }

    /** Whether the block stops sky light from reaching below it. */
    public boolean blocksSkyLight(BlockState state) { return properties.collision && properties.fullFaces; }

    /** What breaking the block yields: by default the block's own item. */
    public List<ItemStack> getDrops(BlockState state, ServerLevel level, BlockPos pos, ItemStack tool) {
        Item item = m_5456_();
        // The tool and loot tables are ignored, so stone yields stone even when broken by hand,
        // where Minecraft drops cobblestone and only to a pickaxe.
        return item == Items.AIR || properties.noDrops ? List.of() : List.of(new ItemStack(item));
    }

    public InteractionResult use(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        return InteractionResult.PASS;
    }

    /** Called when the block at pos is replaced by another block. */
    public void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState) {}

    /** canSupportCenter */
    public static boolean m_49863_(LevelReader level, BlockPos pos, Direction face) {
        return level.m_8055_(pos).m_60783_(level, pos, face);
    }

    /** getDrops */
    public static List<ItemStack> m_49874_(BlockState state, ServerLevel level, BlockPos pos, BlockEntity blockEntity, Entity entity, ItemStack tool) {
        return state.m_60734_().getDrops(state, level, pos, tool);
    }

    @Override public String toString() { return "Block{" + BuiltInRegistries.f_256975_.m_7981_(this) + "}"; }

    public static class Properties {
        boolean collision = true;
        boolean fullFaces = true;
        double height = 1;
        boolean replaceable;
        boolean air;
        boolean noDrops;
        int light;

        public static Properties of() { return new Properties(); }

        public Properties noCollission() {
            this.collision = false;
            return this;
        }

        /** A block lower than a full cube, its top face not sturdy. */
        public Properties height(double value) {
            this.height = value;
            this.fullFaces = value >= 1;
            return this;
        }

        public Properties notFullFaces() {
            this.fullFaces = false;
            return this;
        }

        public Properties replaceable() {
            this.replaceable = true;
            return this;
        }

        public Properties air() {
            this.air = true;
            this.collision = false;
            this.replaceable = true;
            this.noDrops = true;
            return this;
        }

        public Properties noLootTable() {
            this.noDrops = true;
            return this;
        }

        public Properties lightLevel(int value) {
            this.light = value;
            return this;
        }
    }
}
