// Stand-in for Minecraft Pig: only the members this mod calls.
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

public class Pig extends Animal {
    public Pig(EntityType<? extends Pig> type, Level level) { super(type, level); }

    @Override public boolean m_6898_(ItemStack stack) {
        return stack.m_150930_(Items.CARROT) || stack.m_150930_(Items.POTATO) || stack.m_150930_(Items.BEETROOT);
    }
}
