// Stand-in for Minecraft Animal: only the members this mod calls.
package net.minecraft.world.entity.animal;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

import java.util.UUID;

public abstract class Animal extends AgeableMob {
    private int inLove;
    private UUID loveCause;

    protected Animal(EntityType<? extends Animal> type, Level level) { super(type, level); }

    /** isFood: the food this animal breeds with. */
    public boolean m_6898_(ItemStack stack) { return stack.m_150930_(Items.WHEAT); }

    /** canFallInLove */
    public boolean m_5957_() { return inLove <= 0; }

    /** setInLove */
    public void m_27595_(Player player) {
        this.inLove = 600;
        this.loveCause = player == null ? null : player.m_20148_();
    }

    public boolean isInLove() { return inLove > 0; }

    @Override public void m_8119_() {
        super.m_8119_();
        if (inLove > 0) inLove--;
    }

    /** Feeding an adult its food puts it in love. */
    @Override public InteractionResult interact(Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // The game also ages up a baby fed its food; this stub leaves babies unchanged and passes.
        if (m_6898_(stack) && getAge() == 0 && m_5957_()) {
            if (!player.m_150110_().f_35937_) stack.m_41774_(1);
            m_27595_(player);
            return InteractionResult.SUCCESS;
        }
        return InteractionResult.PASS;
    }
}
