// Stand-in for Touhou Little Maid EntityDanmaku: only the members this mod calls.
package com.github.tartaricacid.touhoulittlemaid.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;

/** A danmaku bullet: its damage, gravity, colour and shape. */
public class EntityDanmaku extends Projectile {
    /**
     * Only stored; real bullets apply them when flying.
     */
    private float damage;
    private float gravity;
    private int color;
    private int danmakuType;

    public EntityDanmaku(EntityType<? extends EntityDanmaku> type, Level level) { super(type, level); }

    public float getDamage() { return damage; }

    public void setDamage(float value) { this.damage = value; }

    public void setGravityVelocity(float value) { this.gravity = value; }

    public void setColor(int value) { this.color = value; }

    public void setDanmakuType(int value) { this.danmakuType = value; }
}
