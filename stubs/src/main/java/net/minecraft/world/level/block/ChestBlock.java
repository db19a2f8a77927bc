// Stand-in for Minecraft ChestBlock: only the members this mod calls.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Containers;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import java.util.List;

/** A single chest of 27 slots; its contents fall out when it is removed. */
public class ChestBlock extends Block implements EntityBlock {
    public ChestBlock(Properties properties) { super(properties.height(14.0 / 16.0)); }

    @Override public BlockEntity newBlockEntity(BlockPos pos, BlockState state) { return new ChestBlockEntity(pos, state); }

    @Override public boolean blocksSkyLight(BlockState state) { return false; }

    @Override public void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState) {
        // Drops contents even when the new state is still a chest; Minecraft drops them only when
        // the block changes.
        if (level.m_7702_(pos) instanceof ChestBlockEntity chest) Containers.dropContents(level, pos, chest);
    }

    @Override public List<ItemStack> getDrops(BlockState state, ServerLevel level, BlockPos pos, ItemStack tool) {
        return List.of(new ItemStack(this));
    }
}
