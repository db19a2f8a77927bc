// Stand-in for Minecraft Projectile: only the members this mod calls.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** A thrown or shot entity: it keeps the velocity it was shot with. There is no flight physics in the stand-in. */
public abstract class Projectile extends Entity {
    private Entity owner;

    protected Projectile(EntityType<? extends Projectile> type, Level level) { super(type, level); }

    public void setOwner(Entity value) { this.owner = value; }

    /** shoot: sets the velocity towards (x, y, z) at the given speed, spread by the inaccuracy. */
    public void m_6686_(double x, double y, double z, float velocity, float inaccuracy) {
        Vec3 direction = new Vec3(x, y, z).normalize();
        Vec3 spread = direction.m_82520_(m_217043_().nextGaussian() * 0.0075 * inaccuracy,
                m_217043_().nextGaussian() * 0.0075 * inaccuracy, m_217043_().nextGaussian() * 0.0075 * inaccuracy);
        Vec3 motion = spread.scale(velocity);
        setDeltaMovement(motion);
        double horizontal = Math.sqrt(motion.f_82479_ * motion.f_82479_ + motion.f_82481_ * motion.f_82481_);
        m_146922_((float) Math.toDegrees(Math.atan2(motion.f_82479_, motion.f_82481_)));
        m_146926_((float) Math.toDegrees(Math.atan2(motion.f_82480_, horizontal)));
    }
}
