// Stand-in for Iron's Spells FireboltProjectile: only the members this mod calls.
package io.redspace.ironsspellbooks.entity.spells;

import io.redspace.ironsspellbooks.StandInIronsSpells;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** A firebolt: added to the level with its velocity and damage; like every projectile here, it does not fly on. */
public class FireboltProjectile extends Projectile {
    private float damage;

    public FireboltProjectile(EntityType<? extends FireboltProjectile> type, Level level) { super(type, level); }

    /** Adds a bolt at the caster's eyes, flying at 1.5 blocks a tick where it looks. */
    public static FireboltProjectile shoot(Level level, LivingEntity caster, float damage) {
        FireboltProjectile bolt = new FireboltProjectile(StandInIronsSpells.FIREBOLT, level);
        Vec3 eyes = caster.m_146892_(), look = caster.getViewVector();
        bolt.m_6034_(eyes.f_82479_, eyes.f_82480_, eyes.f_82481_);
        bolt.setOwner(caster);
        bolt.damage = damage;
        bolt.m_6686_(look.f_82479_, look.f_82480_, look.f_82481_, 1.5F, 0.0F);
        level.m_7967_(bolt);
        return bolt;
    }

    public float getDamage() { return damage; }
}
