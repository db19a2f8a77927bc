// Stand-in for TACZ EntityKineticBullet: only the members this mod calls.
package com.tacz.guns.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;

/** A fired bullet: added to the level with its velocity and damage; like every projectile here, it does not fly on. */
public class EntityKineticBullet extends Projectile {
    private float damage;

    public EntityKineticBullet(EntityType<? extends EntityKineticBullet> type, Level level) { super(type, level); }

    public float getDamage() { return damage; }

    public void setDamage(float value) { this.damage = value; }
}
