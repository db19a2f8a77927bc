// Stand-in for Touhou Little Maid DanmakuShoot: only the members this mod calls.
package com.github.tartaricacid.touhoulittlemaid.entity.projectile;

import com.github.tartaricacid.touhoulittlemaid.init.StandInContent;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** Builds and fires a danmaku bullet from a thrower at a target. */
public final class DanmakuShoot {
    private static final int COLORS = 16;
    private static final int TYPES = 7;
    private Level world;
    private LivingEntity thrower;
    private LivingEntity target;
    private float damage = 2.0F;
    private float gravity = 0.01F;
    private float velocity = 0.6F;
    private float inaccuracy = 0.2F;
    private int color;
    private int type;

    public static DanmakuShoot create() { return new DanmakuShoot(); }

    public DanmakuShoot setWorld(Level value) { this.world = value; return this; }

    public DanmakuShoot setThrower(LivingEntity value) { this.thrower = value; return this; }

    public DanmakuShoot setTarget(LivingEntity value) { this.target = value; return this; }

    public DanmakuShoot setDamage(float value) { this.damage = value; return this; }

    public DanmakuShoot setGravity(float value) { this.gravity = value; return this; }

    public DanmakuShoot setVelocity(float value) { this.velocity = value; return this; }

    public DanmakuShoot setInaccuracy(float value) { this.inaccuracy = value; return this; }

    public DanmakuShoot setRandomColor() { this.color = thrower == null ? 0 : thrower.m_217043_().m_188503_(COLORS); return this; }

    public DanmakuShoot setRandomType() { this.type = thrower == null ? 0 : thrower.m_217043_().m_188503_(TYPES); return this; }

    /** One bullet from the thrower's eyes towards the target's middle. */
    public EntityDanmaku aimedShot() {
        if (world == null || thrower == null || target == null) throw new IllegalStateException("Danmaku needs a world, a thrower and a target");
        EntityDanmaku danmaku = new EntityDanmaku(StandInContent.DANMAKU, world);
        danmaku.setOwner(thrower);
        danmaku.m_6034_(thrower.m_20185_(), thrower.m_20188_(), thrower.m_20189_());
        danmaku.setDamage(damage);
        danmaku.setGravityVelocity(gravity);
        danmaku.setColor(color);
        danmaku.setDanmakuType(type);
        Vec3 to = target.m_20182_().m_82520_(0, target.m_20206_() / 2.0, 0).m_82546_(thrower.m_146892_());
        danmaku.m_6686_(to.f_82479_, to.f_82480_, to.f_82481_, velocity, inaccuracy);
        world.m_7967_(danmaku);
        return danmaku;
    }

    private DanmakuShoot() {}
}
