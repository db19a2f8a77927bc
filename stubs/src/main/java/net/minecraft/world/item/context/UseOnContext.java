// Stand-in for Minecraft UseOnContext: only the members this mod calls.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;

public class UseOnContext {
    private final Player player;
    private final InteractionHand hand;
    private final BlockHitResult hit;

    public UseOnContext(Player player, InteractionHand hand, BlockHitResult hit) {
        this.player = player;
        this.hand = hand;
        this.hit = hit;
    }

    /**
     * Taken from the player; Minecraft's context stores the level.
     */
    public Level getLevel() { return player.m_9236_(); }

    public Player getPlayer() { return player; }

    public BlockPos getClickedPos() { return hit.m_82425_(); }

    public Direction getClickedFace() { return hit.getDirection(); }

    public ItemStack getItemInHand() { return player.getItemInHand(hand); }
}
