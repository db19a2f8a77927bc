// Stand-in for Minecraft Chicken: only the members this mod calls.
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

public class Chicken extends Animal {
    public Chicken(EntityType<? extends Chicken> type, Level level) { super(type, level); }

    @Override public boolean m_6898_(ItemStack stack) {
        // The game also accepts melon and pumpkin seeds.
        return stack.m_150930_(Items.WHEAT_SEEDS) || stack.m_150930_(Items.BEETROOT_SEEDS);
    }
}
