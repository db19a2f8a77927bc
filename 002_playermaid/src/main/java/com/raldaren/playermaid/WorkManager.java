package com.raldaren.playermaid;

import java.util.Comparator;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.FireBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

/**
 * Keeps each maid's work mode and auto flag in the ROOT compound inside the "PlayerPersisted"
 * compound of the player's persistent data. All methods are static, so the class holds no state of
 * its own.
 */
public final class WorkManager {
    public static final String ROOT = "PlayerMaidWork";
    private static final String MODE = "Mode";
    private static final String AUTO = "Auto";

    private WorkManager() {}

    public static void tick(ServerPlayer maid) {
        // Non-maids and players failing m_6084_ are skipped before any compat hook or effect runs.
        if (!MaidData.isMaid(maid) || !maid.m_6084_()) return;
        WorkMode mode = getMode(maid);
        LittleMadCompat.tick(maid);
        TouhouMaidAffectionCompat.tick(maid);
        // Effects are re-applied every 20 ticks and last 60, so each one is renewed well before it
        // runs out.
        if (maid.f_19797_ % 20 == 0) {
            refreshEffects(maid, mode);
            LittleMadCompat.applyCombatEffects(maid);
        }
        // Pickup and auto work run only on ticks that are a multiple of AUTO_WORK_INTERVAL and
        // inside the schedule. The interval must be positive, because an int modulo zero throws
        // ArithmeticException.
        if (maid.f_19797_ % MaidConfig.AUTO_WORK_INTERVAL.get() != 0 || !scheduleAllowsWork(maid)) {
            return;
        }
        if (MaidData.pickup(maid)) collectNearbyItems(maid);
        if (!isAuto(maid)) return;
        if (LittleMadCompat.isStriking(maid)) {
            // The strike message is reached only on interval ticks, so it shows when the tick
            // count is a multiple of both 200 and the interval.
            if (maid.f_19797_ % 200 == 0) {
                maid.m_5661_(Component.m_237113_("情绪过差，自动工作暂时罢工。").m_130940_(ChatFormatting.RED), true);
            }
            return;
        }
        runAutomaticAction(maid, mode);
    }

    public static boolean scheduleAllowsWork(ServerPlayer maid) {
        // Exhaustive switch: a new schedule value will not compile until it gets a case here.
        return switch (MaidData.schedule(maid)) {
            case ALL -> true;
            case DAY -> maid.m_284548_().m_46461_();
            case NIGHT -> maid.m_284548_().m_46462_();
        };
    }

    private static void collectNearbyItems(ServerPlayer maid) {
        // The smaller of the UI pickup range and the work range wins. For example, 6 and 10 give
        // 6.
        double range = Math.min(
                MaidConfig.MAID_UI_PICKUP_RANGE.get(),
                MaidData.workSearchRange(maid)
        );
        List<ItemEntity> items = maid.m_284548_().m_6443_(
                ItemEntity.class,
                maid.m_20191_().m_82400_(range),
                item -> item.m_6084_() && !item.m_32055_().m_41619_()
        );
        // Nearest items come first, so when the inventory fills up, the closer items are the ones
        // taken.
        items.sort(Comparator.comparingDouble(maid::m_20280_));
        for (ItemEntity item : items) {
            // A copy is handed to the inventory so the entity's own stack is not changed in place.
            // If it is fully taken, the entity goes. If only the count changed, the leftover is
            // written back. Otherwise nothing changes.
            ItemStack remaining = item.m_32055_().m_41777_();
            if (maid.m_150109_().m_36054_(remaining)) {
                item.m_146870_();
            } else if (remaining.m_41613_() != item.m_32055_().m_41613_()) {
                item.m_32045_(remaining);
            }
        }
    }

    public static void applyDamageBonus(LivingHurtEvent event) {
        if (event.isCanceled() || !(event.getSource().m_7639_() instanceof ServerPlayer maid)) return;
        if (!MaidData.isMaid(maid) || !getMode(maid).isCombat()) return;
        // The bonus is a fraction added to 1. With a bonus of 0.25, 10 damage becomes 12.5.
        event.setAmount((float) (event.getAmount() * (1.0D + MaidConfig.WORK_DAMAGE_BONUS.get())));
    }

    public static void setMode(Player maid, WorkMode mode) {
        writableRoot(maid).m_128359_(MODE, mode.id());
    }

    public static WorkMode getMode(Player maid) {
        // A missing or unknown id reads as IDLE, so cleared or stale data never fails.
        return WorkMode.byId(root(maid).m_128461_(MODE)).orElse(WorkMode.IDLE);
    }

    public static void setAuto(Player maid, boolean enabled) {
        writableRoot(maid).m_128379_(AUTO, enabled);
    }

    public static boolean isAuto(Player maid) {
        // An absent key reads false, so auto work starts disabled.
        return root(maid).m_128471_(AUTO);
    }

    public static void clear(Player maid) {
        // Drops the whole work compound, which resets the mode to IDLE and auto to off.
        maid.getPersistentData()
                .m_128469_("PlayerPersisted")
                .m_128473_(ROOT);
    }

    public static Component status(ServerPlayer maid) {
        WorkMode mode = getMode(maid);
        String auto = isAuto(maid) ? "开启" : "关闭";
        String owner = MaidData.ownerName(maid);
        if (owner.isBlank()) {
            owner = "未绑定";
        }
        return Component.m_237113_("女仆工作 | 主人：" + owner
                        + " | 任务：" + mode.chineseName()
                        + "（" + mode.category().chineseName() + "）"
                        + " | 自动：" + auto)
                .m_130940_(ChatFormatting.LIGHT_PURPLE);
    }

    public static String statusText(ServerPlayer maid) {
        WorkMode mode = getMode(maid);
        return "任务：" + mode.chineseName()
                + " | 分类：" + mode.category().chineseName()
                + " | 自动：" + (isAuto(maid) ? "开启" : "关闭")
                + " | 活动范围：" + MaidData.activityRangeText(maid);
    }

    private static void refreshEffects(ServerPlayer maid, WorkMode mode) {
        switch (mode.category()) {
            case COMBAT -> {
                addEffect(maid, MobEffects.f_19600_, 0);
                addEffect(maid, MobEffects.f_19606_, 0);
            }
            case GATHERING -> {
                addEffect(maid, MobEffects.f_19598_, 0);
                addEffect(maid, MobEffects.f_19596_, 0);
                addEffect(maid, MobEffects.f_19621_, 0);
            }
            case FEEDING -> {
                addEffect(maid, MobEffects.f_19596_, 0);
                addEffect(maid, MobEffects.f_19605_, 0);
            }
            case TORCH -> addEffect(maid, MobEffects.f_19611_, 0);
            case EXTINGUISHING -> addEffect(maid, MobEffects.f_19607_, 0);
            case GENERAL -> {
                addEffect(maid, MobEffects.f_19596_, 0);
                addEffect(maid, MobEffects.f_19621_, 0);
            }
        }
    }

    private static void addEffect(ServerPlayer maid, MobEffect effect, int amplifier) {
        maid.m_7292_(new MobEffectInstance(
                effect,
                60,
                amplifier,
                false,
                false,
                true
        ));
    }

    /**
     * Every combat mode shares one action. Modes without a case, such as the gathering ones, do
     * nothing automatically here.
     */
    private static void runAutomaticAction(ServerPlayer maid, WorkMode mode) {
        if (mode.isCombat()) {
            attackNearestMonster(maid);
            return;
        }
        switch (mode) {
            case FEED -> feedOwner(maid);
            case FEED_ANIMAL -> feedAnimal(maid);
            case EXTINGUISHING -> extinguish(maid);
            case TORCH -> placeTorch(maid);
            default -> {
            }
        }
    }

    private static void attackNearestMonster(ServerPlayer maid) {
        double range = MaidData.workSearchRange(maid);
        maid.m_284548_()
                .m_6443_(
                        Monster.class,
                        maid.m_20191_().m_82400_(range),
                        monster -> monster.m_6084_()
                                && !monster.m_7307_(maid)
                                && !maid.m_7307_(monster)
                                && maid.m_142582_(monster)
                )
                .stream()
                .min(Comparator.comparingDouble(maid::m_20280_))
                .ifPresent(maid::m_5706_);
    }

    private static void feedOwner(ServerPlayer maid) {
        ServerPlayer owner = MaidData.ownerUuid(maid)
                .flatMap(id -> java.util.Optional.ofNullable(
                        maid.m_20194_().m_6846_().m_11259_(id)
                ))
                .orElse(null);
        // The distance is compared squared. A range of 8 allows a squared distance of up to 64.
        double range = MaidData.workSearchRange(maid);
        // Only help an owner nearby in the same level who is hungry or hurt.
        if (owner == null
                || owner.m_284548_() != maid.m_284548_()
                || maid.m_20280_(owner) > range * range
                || owner.m_36324_().m_38721_() == false
                        && owner.m_21223_() >= owner.m_21233_()) {
            return;
        }

        Inventory inventory = maid.m_150109_();
        // At most one item per work tick, taken from the first slot that qualifies.
        for (int i = 0; i < inventory.m_6643_(); i++) {
            ItemStack stack = inventory.m_8020_(i);
            if (stack.m_41619_() || !stack.m_41614_()) continue;
            owner.m_36324_().m_38712_(stack.m_41720_(), stack);
            owner.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 60, 0));
            consumeOne(maid, stack);
            return;
        }
    }

    private static void feedAnimal(ServerPlayer maid) {
        double range = MaidData.workSearchRange(maid);
        List<Animal> animals = maid.m_284548_().m_6443_(
                Animal.class,
                maid.m_20191_().m_82400_(range),
                animal -> animal.m_6084_()
                        && !animal.m_6162_()
                        && animal.m_5957_()
        );
        animals.sort(Comparator.comparingDouble(maid::m_20280_));
        Inventory inventory = maid.m_150109_();
        // Animals are tried nearest first. The first stack an animal accepts is used, and only one
        // animal is fed per pass.
        for (Animal animal : animals) {
            for (int i = 0; i < inventory.m_6643_(); i++) {
                ItemStack stack = inventory.m_8020_(i);
                if (stack.m_41619_() || !animal.m_6898_(stack)) continue;
                animal.m_27595_(maid);
                consumeOne(maid, stack);
                return;
            }
        }
    }

    private static void extinguish(ServerPlayer maid) {
        ServerLevel level = maid.m_284548_();
        // The maid and the owner are handled first. The owner counts only when online and in the
        // same level.
        maid.m_7311_(0);
        MaidData.ownerUuid(maid)
                .flatMap(id -> java.util.Optional.ofNullable(
                        maid.m_20194_().m_6846_().m_11259_(id)
                ))
                .filter(owner -> owner.m_284548_() == level)
                .ifPresent(owner -> owner.m_7311_(0));

        AABB area = maid.m_20191_().m_82400_(MaidData.workSearchRange(maid));
        for (LivingEntity entity : level.m_6443_(
                LivingEntity.class,
                area,
                LivingEntity::m_6084_
        )) {
            entity.m_7311_(0);
        }

        // The radius is the work range clamped to between 1 and 8, then floored. A range of 3.7
        // gives 3, a cube of 7×7×7. A range of 0.5 gives 1. At 8 the cube has 17³ = 4913
        // positions.
        int radius = Math.max(1, (int) Math.floor(Math.min(MaidData.workSearchRange(maid), 8.0D)));
        for (BlockPos pos : BlockPos.m_121940_(
                maid.m_20183_().m_7918_(-radius, -radius, -radius),
                maid.m_20183_().m_7918_(radius, radius, radius)
        )) {
            if (level.m_8055_(pos).m_60734_() instanceof FireBlock) {
                level.m_7471_(pos, false);
            }
        }
    }

    private static void placeTorch(ServerPlayer maid) {
        ItemStack torches = findTorches(maid.m_150109_());
        if (torches.m_41619_()) return;
        ServerLevel level = maid.m_284548_();
        BlockPos origin = maid.m_20183_();
        // Same clamp as extinguishing, but vertically only one block below and one above the maid.
        int radius = Math.max(1, (int) Math.floor(Math.min(MaidData.workSearchRange(maid), 8.0D)));
        BlockState torch = Blocks.f_50081_.m_49966_();
        BlockPos best = null;
        double nearest = Double.MAX_VALUE;
        // Pick the closest dark, replaceable spot on a solid floor.
        for (BlockPos pos : BlockPos.m_121940_(
                origin.m_7918_(-radius, -1, -radius),
                origin.m_7918_(radius, 1, radius)
        )) {
            BlockState target = level.m_8055_(pos);
            if (!target.m_247087_()) continue;
            // Only spots with a value of 7 or lower from m_46803_ count.
            if (level.m_46803_(pos) > 7) continue;
            if (!Block.m_49863_(level, pos.m_7495_(), Direction.UP)) continue;
            if (!torch.m_60710_(level, pos)) continue;
            double distance = pos.m_123331_(origin);
            if (distance < nearest) {
                nearest = distance;
                best = pos.m_7949_();
            }
        }
        // A torch is used up only when m_7731_ reports the placement took place.
        if (best == null || !level.m_7731_(best, torch, 3)) return;
        consumeOne(maid, torches);
    }

    private static ItemStack findTorches(Inventory inventory) {
        for (int i = 0; i < inventory.m_6643_(); i++) {
            ItemStack stack = inventory.m_8020_(i);
            if (stack.m_150930_(Items.f_42000_)) return stack;
        }
        return ItemStack.f_41583_;
    }

    private static void consumeOne(ServerPlayer maid, ItemStack stack) {
        // When f_35937_ is set, the stack is left untouched.
        if (!maid.m_150110_().f_35937_) {
            stack.m_41774_(1);
        }
    }

    /**
     * Read-only view. If the compounds are absent it may not be attached, so writes must go
     * through writableRoot.
     */
    private static CompoundTag root(Player player) {
        return player.getPersistentData()
                .m_128469_("PlayerPersisted")
                .m_128469_(ROOT);
    }

    /**
     * Attaches any missing compound to its parent, so values written to the result stay in the
     * persistent data.
     */
    private static CompoundTag writableRoot(Player player) {
        CompoundTag persistent = player.getPersistentData();
        CompoundTag persisted = persistent.m_128469_("PlayerPersisted");
        if (!persistent.m_128441_("PlayerPersisted")) {
            persistent.m_128365_("PlayerPersisted", persisted);
        }
        CompoundTag work = persisted.m_128469_(ROOT);
        if (!persisted.m_128441_(ROOT)) {
            persisted.m_128365_(ROOT, work);
        }
        return work;
    }
}
