// Stand-in for Minecraft BedBlock: only the members this mod calls.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/** A bed: at night a player lies down in it and sleeps until the day comes. */
public class BedBlock extends Block {
    public BedBlock(Properties properties) { super(properties.height(9.0 / 16.0)); }

    @Override public InteractionResult use(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // Works in every dimension; Minecraft beds explode in the Nether.
        if (!level.m_46462_()) {
            player.m_5661_(Component.m_237113_("You can sleep only at night"), true);
            return InteractionResult.SUCCESS;
        }
        player.m_6034_(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5625, pos.m_123343_() + 0.5);
        player.startSleeping();
        return InteractionResult.SUCCESS;
    }
}
