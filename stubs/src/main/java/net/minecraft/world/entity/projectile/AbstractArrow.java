// Stand-in for Minecraft AbstractArrow: only the members this mod calls.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public abstract class AbstractArrow extends Projectile {
    public enum Pickup { DISALLOWED, ALLOWED, CREATIVE_ONLY }

    /** pickup */
    public Pickup f_36705_ = Pickup.DISALLOWED;
    private double baseDamage = 2.0;
    private boolean crit;
    private int knockback;
    private byte pierceLevel;
    private boolean shotFromCrossbow;

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, Level level) { super(type, level); }

    /**
     * Real AbstractArrow sets pickup to ALLOWED when the shooter is a player; here every arrow
     * keeps DISALLOWED, whoever shoots it.
     */
    protected AbstractArrow(EntityType<? extends AbstractArrow> type, LivingEntity shooter, Level level) {
        this(type, level);
        setOwner(shooter);
        m_6034_(shooter.m_20185_(), shooter.m_20188_() - 0.1, shooter.m_20189_());
    }

    /** setBaseDamage */
    public void m_36781_(double value) { this.baseDamage = value; }

    /** getBaseDamage */
    public double m_36789_() { return baseDamage; }

    /** setCritArrow */
    public void m_36762_(boolean value) { this.crit = value; }

    /** setKnockback */
    public void m_36735_(int value) { this.knockback = value; }

    /** setPierceLevel */
    public void m_36767_(byte value) { this.pierceLevel = value; }

    /** setShotFromCrossbow */
    public void m_36793_(boolean value) { this.shotFromCrossbow = value; }

    public boolean shotFromCrossbow() { return shotFromCrossbow; }

    /** setEnchantmentEffectsFromEntity: the arrow's damage scales with the draw strength. */
    public void m_36745_(LivingEntity shooter, float strength) { m_36781_(strength * 2.0); }
}
