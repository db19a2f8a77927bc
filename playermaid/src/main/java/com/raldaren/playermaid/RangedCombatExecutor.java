/*
 * Runs one ranged attack step for a player-controlled maid in a given WorkMode. tick first checks
 * readiness and picks a range for the mode, then findTarget chooses the nearest visible hostile
 * Monster. It then hands off to one weapon routine: bow, crossbow, trident or danmaku. Each
 * routine checks the main-hand item and its item cooldown, spawns or fires the projectile, wears
 * the weapon through damage and sets a new item cooldown. The crossbow keeps its charge deadline
 * in the crossbow stack's own tag, so it needs repeated tick calls before it fires.
 */
package com.raldaren.playermaid;

import com.github.tartaricacid.touhoulittlemaid.entity.projectile.DanmakuShoot;
import com.github.tartaricacid.touhoulittlemaid.item.ItemHakureiGohei;

import java.util.Comparator;
import java.util.function.Predicate;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.ThrownTrident;
import net.minecraft.world.item.ArrowItem;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.phys.Vec3;

public final class RangedCombatExecutor {
    /**
     * tick returns this outcome to its caller; only FIRED means a projectile or danmaku shot was
     * launched.
     */
    public enum Result { FIRED, NO_TARGET, NO_WEAPON, NO_AMMO, COOLING_DOWN }
    /**
     * Tag key on the crossbow stack holding the game time at which its charge ends; it is removed
     * once the shot goes ahead.
     */
    private static final String AUTO_CROSSBOW_CHARGE_UNTIL = "PlayerMaidAutoCrossbowChargeUntil";

    public static Result tick(ServerPlayer maid, WorkMode mode) {
        // Does nothing while the maid is using an item or while the value from m_36403_ is below
        // COMBAT_READY_STRENGTH, and reports this as COOLING_DOWN.
        if (maid.m_6117_() || maid.m_36403_(0.5F) < WorkConstants.COMBAT_READY_STRENGTH) return Result.COOLING_DOWN;
        double range = switch (mode) {
            case RANGED_ATTACK -> WorkConstants.RANGED_RANGE;
            case CROSSBOW_ATTACK -> WorkConstants.RANGED_RANGE;
            case TRIDENT_ATTACK -> WorkConstants.TRIDENT_RANGE;
            case DANMAKU_ATTACK -> WorkConstants.DANMAKU_RANGE;
            default -> WorkConstants.RANGED_RANGE;
        };
        Monster target = findTarget(maid, range);
        if (target == null) return Result.NO_TARGET;
        // A mode outside the four ranged ones gives NO_WEAPON, but only after a target was found.
        Result result = switch (mode) {
            case RANGED_ATTACK -> shootBow(maid, target);
            case CROSSBOW_ATTACK -> shootCrossbow(maid, target);
            case TRIDENT_ATTACK -> throwTrident(maid, target);
            case DANMAKU_ATTACK -> shootDanmaku(maid, target);
            default -> Result.NO_WEAPON;
        };
        // m_36334_ is called only after a real shot, so a failed attempt does not restart the
        // readiness check at the top.
        if (result == Result.FIRED) maid.m_36334_();
        return result;
    }

    public static Monster findTarget(ServerPlayer maid, double range) {
        // The box query is a cube of half-size range, so the squared-distance filter trims it to a
        // sphere; for range 16 a mob at the cube's corner, about 27.7 away, is dropped. Mobs
        // allied either way or out of sight are skipped, and the closest remaining one wins, or
        // null if none is left.
        return maid.m_284548_().m_6443_(Monster.class, maid.m_20191_().m_82400_(range),
                target -> target.m_6084_() && maid.m_20280_(target) <= range * range && !target.m_7307_(maid)
                        && !maid.m_7307_(target) && maid.m_142582_(target)).stream()
                .min(Comparator.comparingDouble(maid::m_20280_)).orElse(null);
    }

    private static Result shootBow(ServerPlayer maid, LivingEntity target) {
        ItemStack bow = mainHandItem(maid, stack -> stack.m_41720_() instanceof BowItem);
        if (bow.m_41619_()) return Result.NO_WEAPON;
        if (maid.m_36335_().m_41519_(bow.m_41720_())) return Result.COOLING_DOWN;
        ItemStack ammo = findArrow(maid.m_150109_());
        // True when the maid's f_35937_ ability flag is set or the bow has the enchantment read
        // here; in either case no arrow is used up.
        boolean infinite = maid.m_150110_().f_35937_ || EnchantmentHelper.m_44843_(Enchantments.f_44952_, bow) > 0;
        if (ammo.m_41619_() && !infinite) return Result.NO_AMMO;
        // With no arrow but infinite fire, a fresh default stack is built so the arrow can still
        // be made from it.
        if (ammo.m_41619_()) ammo = new ItemStack(Items.f_42412_);
        AbstractArrow arrow = ((ArrowItem) ammo.m_41720_()).m_6394_(maid.m_9236_(), ammo, maid);
        arrow.m_36762_(true);
        arrow.m_36745_(maid, 1.0F);
        int power = EnchantmentHelper.m_44843_(Enchantments.f_44988_, bow);
        // Each enchantment level adds 0.5 to the base damage, plus a flat 0.5; level 2 adds 1.5.
        if (power > 0) arrow.m_36781_(arrow.m_36789_() + power * 0.5D + 0.5D);
        int punch = EnchantmentHelper.m_44843_(Enchantments.f_44989_, bow);
        if (punch > 0) arrow.m_36735_(punch);
        if (EnchantmentHelper.m_44843_(Enchantments.f_44990_, bow) > 0) arrow.m_20254_(100);
        aim(arrow, maid, target, 3.0F, 1.0F);
        // Arrows fired without using one up can only be picked up under CREATIVE_ONLY, so they
        // cannot be collected as free items.
        arrow.f_36705_ = infinite ? AbstractArrow.Pickup.CREATIVE_ONLY : AbstractArrow.Pickup.ALLOWED;
        maid.m_284548_().m_7967_(arrow);
        maid.m_284548_().m_5594_(null, maid.m_20183_(), SoundEvents.f_11687_, SoundSource.PLAYERS, 1.0F, 1.0F);
        maid.m_21011_(InteractionHand.MAIN_HAND, true);
        // ammo is the real inventory stack returned by findArrow, so shrinking it takes the arrow
        // out of that slot.
        if (!infinite) ammo.m_41774_(1);
        damage(maid, bow);
        maid.m_36335_().m_41524_(bow.m_41720_(), WorkConstants.BOW_COOLDOWN_TICKS);
        return Result.FIRED;
    }

    private static Result shootCrossbow(ServerPlayer maid, LivingEntity target) {
        ItemStack crossbow = mainHandItem(maid, stack -> stack.m_41720_() instanceof CrossbowItem);
        if (crossbow.m_41619_()) return Result.NO_WEAPON;
        if (maid.m_36335_().m_41519_(crossbow.m_41720_())) return Result.COOLING_DOWN;
        int quickCharge = EnchantmentHelper.m_44843_(Enchantments.f_44960_, crossbow);
        // Each enchantment level cuts 5 ticks, with a floor of 8; if CROSSBOW_COOLDOWN_TICKS were
        // 25, level 3 gives max(8, 10) = 10. The same value is also used as the cooldown after the
        // shot.
        int chargeTicks = Math.max(8, WorkConstants.CROSSBOW_COOLDOWN_TICKS - quickCharge * 5);
        long now = maid.m_9236_().m_46467_();
        // The first call stores when charging ends; the shot fires once that game time is reached.
        long chargeUntil = crossbow.m_41784_().m_128454_(AUTO_CROSSBOW_CHARGE_UNTIL);
        if (chargeUntil <= 0L) {
            crossbow.m_41784_().m_128356_(AUTO_CROSSBOW_CHARGE_UNTIL, now + chargeTicks);
            return Result.COOLING_DOWN;
        }
        if (now < chargeUntil) return Result.COOLING_DOWN;
        // The deadline is removed before the ammo check, so running out of arrows here means the
        // next attempt starts a whole new charge.
        crossbow.m_41784_().m_128473_(AUTO_CROSSBOW_CHARGE_UNTIL);
        ItemStack ammo = findArrow(maid.m_150109_());
        // Unlike the bow, only the f_35937_ ability flag lets the crossbow fire without arrows.
        if (ammo.m_41619_() && !maid.m_150110_().f_35937_) return Result.NO_AMMO;
        if (ammo.m_41619_()) ammo = new ItemStack(Items.f_42412_);
        AbstractArrow arrow = ((ArrowItem) ammo.m_41720_()).m_6394_(maid.m_9236_(), ammo, maid);
        arrow.m_36793_(true);
        arrow.m_36767_((byte) EnchantmentHelper.m_44843_(Enchantments.f_44961_, crossbow));
        arrow.m_36745_(maid, 1.0F);
        aim(arrow, maid, target, 3.15F, 0.75F);
        arrow.f_36705_ = maid.m_150110_().f_35937_ ? AbstractArrow.Pickup.CREATIVE_ONLY : AbstractArrow.Pickup.ALLOWED;
        maid.m_284548_().m_7967_(arrow);
        maid.m_284548_().m_5594_(null, maid.m_20183_(), SoundEvents.f_11847_, SoundSource.PLAYERS, 1.0F, 1.0F);
        maid.m_21011_(InteractionHand.MAIN_HAND, true);
        if (!maid.m_150110_().f_35937_) ammo.m_41774_(1);
        damage(maid, crossbow);
        maid.m_36335_().m_41524_(crossbow.m_41720_(), chargeTicks);
        return Result.FIRED;
    }

    private static Result throwTrident(ServerPlayer maid, LivingEntity target) {
        ItemStack trident = mainHandItem(maid, stack -> stack.m_150930_(Items.f_42713_));
        if (trident.m_41619_()) return Result.NO_WEAPON;
        if (maid.m_36335_().m_41519_(trident.m_41720_())) return Result.COOLING_DOWN;
        // Tridents with the enchantment checked here are refused as if no weapon were held.
        if (EnchantmentHelper.m_44843_(Enchantments.f_44957_, trident) > 0) return Result.NO_WEAPON;
        int loyalty = EnchantmentHelper.m_44843_(Enchantments.f_44955_, trident);
        // The thrown trident is a one-item copy, so the held stack is not handed to the projectile
        // itself.
        ItemStack projectileStack = trident.m_41777_();
        projectileStack.m_41764_(1);
        // The copy is worn before the throw so the projectile carries the damaged state.
        damage(maid, projectileStack);
        ThrownTrident projectile = new ThrownTrident(maid.m_9236_(), maid, projectileStack);
        // The thrown copy can never be picked up, so the maid's inventory cannot gain tridents
        // from throws.
        projectile.f_36705_ = AbstractArrow.Pickup.DISALLOWED;
        aim(projectile, maid, target, 2.5F, 1.0F);
        maid.m_284548_().m_7967_(projectile);
        maid.m_284548_().m_5594_(null, maid.m_20183_(), SoundEvents.f_12520_, SoundSource.PLAYERS, 1.0F, 1.0F);
        maid.m_21011_(InteractionHand.MAIN_HAND, true);
        // With loyalty the held trident is used up; without it the held one stays and only takes
        // wear.
        if (loyalty > 0) trident.m_41774_(1);
        else damage(maid, trident);
        maid.m_36335_().m_41524_(Items.f_42713_, WorkConstants.TRIDENT_COOLDOWN_TICKS);
        return Result.FIRED;
    }

    private static Result shootDanmaku(ServerPlayer maid, LivingEntity target) {
        ItemStack gohei = mainHandItem(maid, ItemHakureiGohei::isGohei);
        if (gohei.m_41619_()) return Result.NO_WEAPON;
        if (maid.m_36335_().m_41519_(gohei.m_41720_())) return Result.COOLING_DOWN;
        // The danmaku shot aims itself at the target with zero gravity and 0.1 inaccuracy; damage
        // and speed come from WorkConstants.
        DanmakuShoot.create().setWorld(maid.m_9236_()).setThrower(maid).setTarget(target).setRandomColor()
                .setRandomType().setDamage(WorkConstants.DANMAKU_DAMAGE).setGravity(0.0F).setVelocity(WorkConstants.DANMAKU_VELOCITY).setInaccuracy(0.1F).aimedShot();
        // The particles appear at the maid's eye height to show the cast.
        maid.m_284548_().m_8767_(ParticleTypes.f_123808_, maid.m_20185_(), maid.m_20188_(), maid.m_20189_(), 5, 0.2D, 0.2D, 0.2D, 0.05D);
        maid.m_21011_(InteractionHand.MAIN_HAND, true);
        damage(maid, gohei);
        maid.m_36335_().m_41524_(gohei.m_41720_(), WorkConstants.DANMAKU_COOLDOWN_TICKS);
        return Result.FIRED;
    }

    private static void aim(AbstractArrow projectile, ServerPlayer maid, LivingEntity target, float velocity, float inaccuracy) {
        Vec3 start = maid.m_146892_();
        // Aims at 60% of the target's height, near its body centre, rather than at its feet.
        Vec3 destination = target.m_20182_().m_82520_(0.0D, target.m_20206_() * 0.6D, 0.0D);
        double dx = destination.f_82479_ - start.f_82479_;
        double dz = destination.f_82481_ - start.f_82481_;
        double horizontal = Math.sqrt(dx * dx + dz * dz);
        // ProjectileAim adjusts the vertical part from the horizontal distance and speed so the
        // shot can arc onto the target.
        double dy = ProjectileAim.verticalDelta(projectile.m_20186_(), destination.f_82480_, horizontal, velocity);
        projectile.m_6686_(dx, dy, dz, velocity, inaccuracy);
        // The maid is turned after the shot, so the shot uses dx, dy and dz rather than her
        // facing.
        lookAt(maid, target);
    }

    public static void lookAt(ServerPlayer maid, LivingEntity target) {
        Vec3 delta = target.m_146892_().m_82546_(maid.m_146892_());
        double horizontal = Math.sqrt(delta.f_82479_ * delta.f_82479_ + delta.f_82481_ * delta.f_82481_);
        // Yaw is atan2(dz, dx) in degrees minus 90: a target straight along +z gives 90 - 90 = 0.
        maid.m_146922_((float)(Mth.m_14136_(delta.f_82481_, delta.f_82479_) * Mth.f_144834_) - 90.0F);
        // Pitch is negated, so a target 45 degrees above gives -45, which tilts the view up.
        maid.m_146926_((float)-(Mth.m_14136_(delta.f_82480_, horizontal) * Mth.f_144834_));
        // The head is turned to match the body yaw.
        maid.m_5616_(maid.m_146908_());
    }

    /**
     * Only the main hand is checked, so a weapon in the off hand is ignored.
     */
    private static ItemStack mainHandItem(ServerPlayer maid, Predicate<ItemStack> predicate) {
        ItemStack stack = maid.m_21205_();
        return !stack.m_41619_() && predicate.test(stack) ? stack : ItemStack.f_41583_;
    }

    /**
     * findItem scans slots in index order and returns the first arrow stack it finds.
     */
    private static ItemStack findArrow(Inventory inventory) {
        return findItem(inventory, stack -> stack.m_41720_() instanceof ArrowItem);
    }

    /**
     * Returns the live stack from the inventory, not a copy, so shrinking it changes the
     * inventory; with no match it gives ItemStack.f_41583_.
     */
    private static ItemStack findItem(Inventory inventory, Predicate<ItemStack> predicate) {
        for (int i = 0; i < inventory.m_6643_(); i++) {
            ItemStack stack = inventory.m_8020_(i);
            if (!stack.m_41619_() && predicate.test(stack)) return stack;
        }
        return ItemStack.f_41583_;
    }

    private static void damage(ServerPlayer maid, ItemStack stack) {
        // Wear is skipped entirely when the f_35937_ ability flag is set.
        if (!maid.m_150110_().f_35937_) stack.m_41622_(1, maid, player -> {});
    }

    private RangedCombatExecutor() {}
}
