// Stand-in for TACZ GunOperator: only the members this mod calls.
package com.tacz.guns.entity;

import com.tacz.guns.StandInTacz;
import com.tacz.guns.StandInTacz.GunData;
import com.tacz.guns.api.entity.IGunOperator;
import com.tacz.guns.api.entity.ShootResult;
import com.tacz.guns.api.item.IGun;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.Supplier;

/** Per-entity gun state; timers run on the level's game time and finish lazily on the next call. */
public final class GunOperator implements IGunOperator {
    /**
     * These fixed tick counts apply to every gun here, whereas TACZ reads draw, reload and bolt
     * times from each gun's own data.
     */
    private static final int DRAW_TICKS = 10, RELOAD_TICKS = 20, BOLT_TICKS = 10;
    private static final float BULLET_SPEED = 5.0F;
    private static final Map<LivingEntity, GunOperator> OPERATORS = new WeakHashMap<>();

    private final WeakReference<LivingEntity> shooter;
    private ItemStack drawn;
    private long drawEnd, reloadEnd, boltEnd, lastShot = Long.MIN_VALUE / 2;
    private boolean reloading, bolting;

    private GunOperator(LivingEntity entity) { this.shooter = new WeakReference<>(entity); }

    /**
     * TACZ casts the living entity itself to its operator, which a mixin adds to every living
     * entity; this stub instead keeps a separate operator per entity in a weak map.
     */
    public static synchronized GunOperator of(LivingEntity entity) { return OPERATORS.computeIfAbsent(entity, GunOperator::new); }

    private long now() {
        LivingEntity e = shooter.get();
        return e == null || e.m_9236_() == null ? 0L : e.m_9236_().m_46467_();
    }

    /** Finishes a reload or bolt whose time is up. */
    private void update() {
        long now = now();
        if (reloading && now >= reloadEnd) { reloading = false; fill(); }
        if (bolting && now >= boltEnd) { bolting = false; StandInTacz.setChambered(drawn, true); }
    }

    private boolean ready(GunData gun) {
        LivingEntity e = shooter.get();
        return gun != null && e != null && e.m_21205_() == drawn && now() >= drawEnd && !reloading && !bolting;
    }

    /** Draws the supplied stack; the same stack (by identity) keeps its state, another restarts draw and cooldown. */
    @Override public void draw(Supplier<ItemStack> gun) {
        update();
        ItemStack stack = gun.get();
        if (stack == drawn) return;
        drawn = stack;
        drawEnd = now() + DRAW_TICKS;
        lastShot = Long.MIN_VALUE / 2;
        reloading = bolting = false;
    }

    @Override public ShootResult shoot(Supplier<Float> yaw, Supplier<Float> pitch) {
        update();
        LivingEntity entity = shooter.get();
        if (entity == null) return ShootResult.NETWORK_FAIL;
        ItemStack held = entity.m_21205_();
        if (IGun.getIGunOrNull(held) == null) return ShootResult.NOT_GUN;
        GunData gun = StandInTacz.gunData(held);
        if (gun == null) return ShootResult.ID_NOT_EXIST;
        long now = now();
        if (held != drawn) return ShootResult.NOT_DRAW;
        if (now < drawEnd) return ShootResult.IS_DRAWING;
        if (reloading) return ShootResult.IS_RELOADING;
        if (bolting) return ShootResult.IS_BOLTING;
        if (now - lastShot < gun.shootInterval()) return ShootResult.COOL_DOWN;
        if (gun.bolt() && !StandInTacz.chambered(held)) return ShootResult.NEED_BOLT;
        int ammo = StandInTacz.ammoCount(held);
        if (ammo <= 0) return ShootResult.NO_AMMO;
        StandInTacz.setAmmoCount(held, ammo - 1);
        if (gun.bolt()) StandInTacz.setChambered(held, false);
        lastShot = now;
        Level level = entity.m_9236_();
        var bullet = new EntityKineticBullet(StandInTacz.BULLET, level);
        bullet.setOwner(entity);
        bullet.setDamage(gun.damage());
        Vec3 eye = entity.m_146892_();
        bullet.m_6034_(eye.f_82479_, eye.f_82480_, eye.f_82481_);
        double y = Math.toRadians(yaw.get()), p = Math.toRadians(pitch.get());
        // The bullet always gets a fixed speed of 5 and zero spread, whereas TACZ takes bullet
        // speed and inaccuracy from the gun's data.
        bullet.m_6686_(-Math.sin(y) * Math.cos(p), -Math.sin(p), Math.cos(y) * Math.cos(p), BULLET_SPEED, 0.0F);
        level.m_7967_(bullet);
        return ShootResult.SUCCESS;
    }

    /** Starts a reload when the drawn gun is idle, not full, and ammo is at hand (or the shooter is creative). */
    @Override public void reload() {
        update();
        GunData gun = drawn == null ? null : StandInTacz.gunData(drawn);
        if (!ready(gun) || StandInTacz.ammoCount(drawn) >= gun.magazine()) return;
        if (!creative() && countAmmo(gun.ammoId(), false, Integer.MAX_VALUE) <= 0) return;
        reloading = true;
        reloadEnd = now() + RELOAD_TICKS;
    }

    /** Starts cycling the bolt of an idle, unchambered bolt gun (even with an empty magazine). */
    @Override public void bolt() {
        update();
        GunData gun = drawn == null ? null : StandInTacz.gunData(drawn);
        if (!ready(gun) || !gun.bolt() || StandInTacz.chambered(drawn)) return;
        bolting = true;
        boltEnd = now() + BOLT_TICKS;
    }

    private void fill() {
        GunData gun = StandInTacz.gunData(drawn);
        if (gun == null) return;
        int need = gun.magazine() - StandInTacz.ammoCount(drawn);
        int got = creative() ? need : countAmmo(gun.ammoId(), true, need);
        StandInTacz.setAmmoCount(drawn, StandInTacz.ammoCount(drawn) + Math.max(0, got));
    }

    private boolean creative() { return shooter.get() instanceof Player player && player.m_150110_().f_35937_; }

    /** Counts (and, when take, removes) up to max rounds of that ammo id from the shooter's inventory. */
    private int countAmmo(String ammoId, boolean take, int max) {
        if (!(shooter.get() instanceof Player player)) return 0;
        var inv = player.m_150109_();
        int found = 0;
        for (int i = 0; i < inv.m_6643_() && found < max; i++) {
            ItemStack stack = inv.m_8020_(i);
            if (stack.m_41619_() || !ammoId.equals(StandInTacz.ammoId(stack))) continue;
            int n = Math.min(stack.m_41613_(), max - found);
            if (take) stack.m_41774_(n);
            found += n;
        }
        return found;
    }
}
