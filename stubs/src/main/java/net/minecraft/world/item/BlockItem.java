// Stand-in for Minecraft BlockItem: only the members this mod calls.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block, Properties properties) {
        super(properties);
        this.block = block;
    }

    /** getBlock */
    public Block m_40614_() { return block; }

    /** Places the block on the clicked face, or in the clicked block when that one can be replaced. */
    @Override public InteractionResult useOn(UseOnContext context) {
        Level level = context.getLevel();
        BlockPos pos = context.getClickedPos();
        if (!level.m_8055_(pos).m_247087_()) pos = pos.m_121945_(context.getClickedFace());
        BlockState state = block.getStateForPlacement(level, pos, context.getClickedFace());
        if (state == null || !level.m_8055_(pos).m_247087_() || !state.m_60710_(level, pos) || !level.m_7731_(pos, state, 3)) {
            return InteractionResult.FAIL;
        }
        if (context.getPlayer() == null || !context.getPlayer().m_150110_().f_35937_) context.getItemInHand().m_41774_(1);
        return InteractionResult.SUCCESS;
    }
}
