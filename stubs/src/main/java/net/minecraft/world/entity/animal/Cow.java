// Stand-in for Minecraft Cow: only the members this mod calls.
package net.minecraft.world.entity.animal;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

public class Cow extends Animal {
    public Cow(EntityType<? extends Cow> type, Level level) { super(type, level); }

    /** An empty bucket on an adult cow becomes a milk bucket. */
    @Override public InteractionResult interact(Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        if (stack.m_150930_(Items.f_42446_) && !m_6162_()) {
            // In creative the game adds a milk bucket only if the inventory has none; this stub
            // adds one each time.
            if (!player.m_150110_().f_35937_) stack.m_41774_(1);
            ItemStack milk = new ItemStack(Items.f_42455_);
            if (stack.m_41619_()) player.setItemInHand(hand, milk);
            else if (!player.m_36356_(milk)) player.m_36176_(milk, false);
            return InteractionResult.SUCCESS;
        }
        return super.interact(player, hand);
    }
}
