// Stand-in for Minecraft Sheep: only the members this mod calls.
package net.minecraft.world.entity.animal;

import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

public class Sheep extends Animal {
    private boolean sheared;

    public Sheep(EntityType<? extends Sheep> type, Level level) { super(type, level); }

    public boolean isSheared() { return sheared; }

    /** readyForShearing */
    public boolean m_6220_() { return m_6084_() && !sheared && !m_6162_(); }

    /** shear: one to three wool fall next to the sheep. */
    public void m_5851_(SoundSource source) {
        // The game plays the shearing sound in this source; the stub ignores it.
        sheared = true;
        int count = 1 + m_217043_().m_188503_(3);
        for (int i = 0; i < count; i++) {
            // The game drops wool of the sheep's colour; this stub always drops white.
            level.m_7967_(new ItemEntity(level, m_20185_(), m_20186_() + 1.0, m_20189_(), new ItemStack(Items.WHITE_WOOL)));
        }
    }

    @Override public InteractionResult interact(Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        if (stack.m_150930_(Items.f_42574_)) {
            if (!m_6220_()) return InteractionResult.PASS;
            m_5851_(SoundSource.PLAYERS);
            stack.m_41622_(1, player, p -> {});
            return InteractionResult.SUCCESS;
        }
        return super.interact(player, hand);
    }
}
