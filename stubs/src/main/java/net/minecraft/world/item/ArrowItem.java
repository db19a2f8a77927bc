// Stand-in for Minecraft ArrowItem: only the members this mod calls.
package net.minecraft.world.item;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.level.Level;

public class ArrowItem extends Item {
    public ArrowItem(Properties properties) { super(properties); }

    /** createArrow: an arrow leaving the shooter's eyes, owned by the shooter. */
    public AbstractArrow m_6394_(Level level, ItemStack stack, LivingEntity shooter) {
        return new Arrow(level, shooter);
    }
}
