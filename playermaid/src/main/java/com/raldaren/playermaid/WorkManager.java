/*
 * Runs a maid player's automatic work on each server tick. tick checks maid status, the schedule,
 * the auto flag and strike state, refreshes category effects, collects nearby items, and hands the
 * stored WorkMode either to a combat executor or to a block or entity chore. Work settings live in
 * an NBT compound under PlayerPersisted/ROOT: getters read it through root, which creates nothing,
 * while setters go through writableRoot so their writes are attached. The chores share helpers:
 * nearestBlock scans a small box, findItem returns a live inventory stack that consumeOne and
 * damageTool change in place, and giveOrDrop stores results or drops the overflow. Failed work is
 * reported through showWorkNotice, which sends at most one message per 200 ticks, and
 * applyDamageBonus scales damage dealt by maids in combat modes.
 */
package com.raldaren.playermaid;

import java.util.Comparator;
import java.util.List;
import java.util.Optional;
import java.util.UUID;
import java.util.function.BiPredicate;
import java.util.function.Predicate;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.FluidTags;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.animal.Sheep;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemNameBlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.EmptyBlockGetter;
import net.minecraft.world.level.block.BeehiveBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CocoaBlock;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.FireBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.IPlantable;
import net.minecraftforge.common.PlantType;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

public final class WorkManager {
    /**
     * Key of the work compound nested under PlayerPersisted in the player's persistent data; clear
     * removes exactly this entry.
     */
    public static final String ROOT = "PlayerMaidWork";

    private static final String MODE = "Mode";
    private static final String AUTO = "Auto";
    /**
     * TASK_UID, TASK_NAME and MODE are written by both setMode and assignFromMaid, so the stored
     * mode always matches the last assignment.
     */
    private static final String TASK_UID = "TaskUid";
    /**
     * Only assignFromMaid sets this key, and setMode removes it, so its presence marks a task
     * copied from another maid.
     */
    private static final String TASK_SOURCE = "TaskSourceMaid";
    /**
     * Only assignFromMaid writes this key; setMode leaves any earlier value in place.
     */
    private static final String TASK_NAME = "TaskDisplayName";
    private static final String TASK_SYNCED_AT = "TaskSyncedAt";
    /**
     * Game time of the last notice shown; showWorkNotice reads and rewrites it to throttle
     * messages.
     */
    private static final String LAST_WORK_NOTICE = "LastWorkNotice";

    private WorkManager() {
    }

    /**
     * Compat ticks and effect refresh run whenever the maid passes the first check, even with auto
     * off or outside the schedule. Item pickup only needs the schedule and the pickup flag. Chores
     * additionally need the auto flag and a maid who is not striking.
     */
    public static void tick(ServerPlayer maid) {
        if (!MaidData.isMaid(maid) || !maid.m_6084_()) {
            return;
        }

        WorkMode mode = getMode(maid);
        LittleMadCompat.tick(maid);
        TouhouMaidAffectionCompat.tick(maid);

        // Effects are re-applied only on ticks where the tick counter is a multiple of the refresh
        // interval, not every tick.
        if (maid.f_19797_ % WorkConstants.EFFECT_REFRESH_INTERVAL_TICKS == 0) {
            refreshEffects(maid, mode);
            LittleMadCompat.applyCombatEffects(maid);
        }
        int interval = MaidConfig.AUTO_WORK_INTERVAL.get();
        // Example: with an interval of 20, work ticks are counter values 0, 20, 40 and so on;
        // combat modes ignore this gate further down.
        boolean workTick = maid.f_19797_ % interval == 0;
        boolean scheduleAllows = scheduleAllowsWork(maid);

        if (workTick && scheduleAllows && MaidData.pickup(maid)) {
            collectNearbyItems(maid);
        }
        if (!scheduleAllows || !isAuto(maid)) {
            return;
        }
        if (LittleMadCompat.isStriking(maid)) {
            // The strike warning uses the same counter, so it repeats at most every 200 ticks
            // while striking lasts.
            if (maid.f_19797_ % 200 == 0) {
                maid.m_5661_(Component.m_237113_("情绪过差，自动工作暂时罢工。").m_130940_(ChatFormatting.RED), true);
            }
            return;
        }

        // Combat modes act every tick, other modes only on work ticks
        if (mode.isCombat() || workTick) {
            runAutomaticAction(maid, mode);
        }
    }

    /**
     * The switch covers every schedule value. DAY and NIGHT each defer to a separate level query,
     * and ALL allows work at any time.
     */
    public static boolean scheduleAllowsWork(ServerPlayer maid) {
        return switch (MaidData.schedule(maid)) {
            case ALL -> true;
            case DAY -> maid.m_284548_().m_46461_();
            case NIGHT -> maid.m_284548_().m_46462_();
        };
    }

    /**
     * Range is the smaller of the UI pickup range and the work search range; for example, 6 and 10
     * give a box inflated by 6 around the maid.
     */
    private static void collectNearbyItems(ServerPlayer maid) {
        double range = Math.min(MaidConfig.MAID_UI_PICKUP_RANGE.get(), MaidData.workSearchRange(maid));
        List<ItemEntity> items = maid.m_284548_().m_6443_(
                ItemEntity.class,
                maid.m_20191_().m_82400_(range),
                item -> item.m_6084_() && !item.m_32055_().m_41619_());
        // Nearest items go first, so they get inventory space before farther ones when the
        // inventory is nearly full.
        items.sort(Comparator.comparingDouble(maid::m_20280_));

        for (ItemEntity item : items) {
            // A copy is inserted so the entity's stack is only replaced once the leftover count is
            // known. Example: 64 on the ground with room for 40 leaves the entity holding 24,
            // while room for none leaves it untouched.
            ItemStack remaining = item.m_32055_().m_41777_();
            if (maid.m_150109_().m_36054_(remaining) && remaining.m_41619_()) {
                item.m_146870_();
            } else if (remaining.m_41613_() != item.m_32055_().m_41613_()) {
                item.m_32045_(remaining);
            }
        }
    }

    /**
     * Applies only when the event is not cancelled, its source entity is a maid ServerPlayer, and
     * that maid's stored mode is a combat mode.
     */
    public static void applyDamageBonus(LivingHurtEvent event) {
        if (event.isCanceled() || !(event.getSource().m_7639_() instanceof ServerPlayer maid)
                || !MaidData.isMaid(maid) || !getMode(maid).isCombat()) {
            return;
        }
        // The bonus is a fraction added to one. Example: a bonus of 0.25 turns 8 damage into 10.
        event.setAmount((float) (event.getAmount() * (1.0D + MaidConfig.WORK_DAMAGE_BONUS.get())));
    }

    /**
     * Marks a locally chosen mode: the task uid and name come from the mode itself and any
     * source-maid link is dropped. The auto flag and sync time are left unchanged.
     */
    public static void setMode(Player maid, WorkMode mode) {
        CompoundTag tag = writableRoot(maid);
        tag.m_128359_(MODE, mode.id());
        tag.m_128359_(TASK_UID, mode.taskUid().toString());
        tag.m_128473_(TASK_SOURCE);
        tag.m_128359_(TASK_NAME, mode.chineseName());
    }

    /**
     * Copies a task from another maid and turns auto on. Returns false when the uid matches no
     * known WorkMode, unless its m_135815_ part is "idle". In that false case the mode is still
     * stored as IDLE.
     */
    public static boolean assignFromMaid(ServerPlayer player,
                                         UUID sourceMaid,
                                         ResourceLocation taskUid,
                                         String displayName,
                                         long gameTime) {
        CompoundTag tag = writableRoot(player);
        tag.m_128359_(TASK_UID, taskUid.toString());
        tag.m_128362_(TASK_SOURCE, sourceMaid);
        // A null or blank display name falls back to the uid text, so taskDisplayName never sees
        // an empty stored name after this call.
        tag.m_128359_(TASK_NAME, displayName == null || displayName.isBlank() ? taskUid.toString() : displayName);
        tag.m_128356_(TASK_SYNCED_AT, gameTime);
        WorkMode mode = WorkMode.byTaskUid(taskUid).orElse(WorkMode.IDLE);
        tag.m_128359_(MODE, mode.id());
        tag.m_128379_(AUTO, true);
        return mode != WorkMode.IDLE || "idle".equals(taskUid.m_135815_());
    }

    public static WorkMode getMode(Player maid) {
        // A missing or unrecognised id reads as IDLE, so a player with no stored data behaves as
        // an idle maid.
        return WorkMode.byId(root(maid).m_128461_(MODE)).orElse(WorkMode.IDLE);
    }

    public static Optional<ResourceLocation> taskUid(Player maid) {
        // A missing uid reads as empty text, which is left out rather than parsed to an empty path.
        return Optional.of(root(maid).m_128461_(TASK_UID)).filter(uid -> !uid.isEmpty()).map(ResourceLocation::m_135820_);
    }

    /**
     * The presence check lets a player with no source link return empty instead of reading a
     * default UUID.
     */
    public static Optional<UUID> taskSource(Player maid) {
        CompoundTag tag = root(maid);
        return tag.m_128403_(TASK_SOURCE) ? Optional.of(tag.m_128342_(TASK_SOURCE)) : Optional.empty();
    }

    public static String taskDisplayName(Player maid) {
        String name = root(maid).m_128461_(TASK_NAME);
        // A blank stored name, such as when nothing was ever stored, shows the current mode's own
        // name instead.
        return name.isBlank() ? getMode(maid).chineseName() : name;
    }

    public static void setAuto(Player maid, boolean enabled) {
        writableRoot(maid).m_128379_(AUTO, enabled);
    }

    public static boolean isAuto(Player maid) {
        return root(maid).m_128471_(AUTO);
    }

    /**
     * Removes the whole work compound. Later getters fall back to IDLE, auto off and the mode's
     * name.
     */
    public static void clear(Player maid) {
        maid.getPersistentData().m_128469_("PlayerPersisted").m_128473_(ROOT);
    }

    public static Component status(ServerPlayer maid) {
        WorkMode mode = getMode(maid);
        String auto = isAuto(maid) ? "开启" : "关闭";
        String owner = MaidData.ownerName(maid);
        if (owner.isBlank()) {
            owner = "未绑定";
        }
        return Component.m_237113_("女仆工作 | 主人：" + owner
                + " | 任务：" + taskDisplayName(maid)
                + "（" + mode.category().chineseName() + "）"
                + " | 自动：" + auto)
                .m_130940_(ChatFormatting.LIGHT_PURPLE);
    }

    /**
     * When no task uid is stored, the mode's built-in uid is shown instead, so the bracket is
     * never empty.
     */
    public static String statusText(ServerPlayer maid) {
        WorkMode mode = getMode(maid);
        String auto = isAuto(maid) ? "开启" : "关闭";
        String taskUid = taskUid(maid).map(ResourceLocation::toString).orElse(mode.taskUid().toString());
        return "任务：" + taskDisplayName(maid)
                + " [" + taskUid + "]"
                + " | 分类：" + mode.category().chineseName()
                + " | 自动：" + auto
                + " | 执行说明：" + mode.executionHint()
                + " | 活动范围：" + MaidData.activityRangeText(maid);
    }

    /**
     * Each category maps to a fixed set of effects; any category not listed gets none, and effects
     * from an earlier mode are not removed here.
     */
    private static void refreshEffects(ServerPlayer maid, WorkMode mode) {
        switch (mode.category()) {
            case COMBAT -> {
                add(maid, MobEffects.f_19600_);
                add(maid, MobEffects.f_19606_);
            }
            case GATHERING -> {
                add(maid, MobEffects.f_19598_);
                add(maid, MobEffects.f_19596_);
                add(maid, MobEffects.f_19621_);
            }
            case FEEDING -> {
                add(maid, MobEffects.f_19596_);
                add(maid, MobEffects.f_19605_);
            }
            case TORCH -> add(maid, MobEffects.f_19611_);
            case EXTINGUISHING -> add(maid, MobEffects.f_19607_);
            case GENERAL -> {
                add(maid, MobEffects.f_19596_);
                add(maid, MobEffects.f_19621_);
            }
            default -> {
            }
        }
    }

    private static void add(ServerPlayer player, MobEffect effect) {
        // Every effect uses amplifier 0 and EFFECT_DURATION_TICKS, and runs again each refresh
        // interval to renew it.
        player.m_7292_(new MobEffectInstance(effect, WorkConstants.EFFECT_DURATION_TICKS, 0, false, false, true));
    }

    /**
     * Combat modes return right after their executor, so they never trigger the
     * missing-requirement notice.
     */
    private static void runAutomaticAction(ServerPlayer maid, WorkMode mode) {
        if (mode.isCombat()) {
            runCombatAction(maid, mode);
            return;
        }

        boolean acted = switch (mode) {
            case FARM -> harvestCrop(maid);
            case SUGAR_CANE -> harvestSugarCane(maid);
            case MELON -> harvestMelon(maid);
            case COCOA -> harvestCocoa(maid);
            case HONEY -> collectHoney(maid);
            case GRASS -> clearGrass(maid);
            case SNOW -> clearSnow(maid);
            case SHEARS -> shearSheep(maid);
            case MILK -> milkCow(maid);
            case FEED -> feedOwner(maid);
            case FEED_ANIMAL -> feedAnimal(maid);
            case EXTINGUISHING -> extinguish(maid);
            case TORCH -> placeTorch(maid);
            // These modes only show their hint. If hasAutomaticExecutor were also true for them,
            // the second notice in the same tick would be held back by the 200-tick throttle in
            // showWorkNotice.
            case FISHING, BOARD_GAMES -> {
                showWorkNotice(maid, mode.executionHint());
                yield false;
            }
            default -> false;
        };

        // A chore that found no target or lacked its tool returns false, and only modes with an
        // automatic executor report that.
        if (!acted && mode.hasAutomaticExecutor()) {
            showMissingRequirement(maid, mode);
        }
    }

    private static void runCombatAction(ServerPlayer maid, WorkMode mode) {
        switch (mode) {
            case ATTACK -> attackNearestMonster(maid);
            // All four ranged modes share one executor; result values other than the two checked
            // here show nothing.
            case RANGED_ATTACK, CROSSBOW_ATTACK, TRIDENT_ATTACK, DANMAKU_ATTACK -> {
                RangedCombatExecutor.Result result = RangedCombatExecutor.tick(maid, mode);
                if (result == RangedCombatExecutor.Result.NO_WEAPON) {
                    showWorkNotice(maid, mode.executionHint());
                } else if (result == RangedCombatExecutor.Result.NO_AMMO) {
                    showWorkNotice(maid, mode.chineseName() + "等待中：缺少弹药");
                }
            }
            // Each failing result maps to its own notice, and other results show nothing; all of
            // them share the notice throttle.
            case GUN_ATTACK -> {
                TaczGunCompat.Result result = TaczGunCompat.tick(maid);
                if (result == TaczGunCompat.Result.NO_GUN) {
                    showWorkNotice(maid, "枪械攻击等待中：请把有效 TACZ 枪械放在主手");
                } else if (result == TaczGunCompat.Result.NO_AMMO) {
                    showWorkNotice(maid, "枪械攻击等待中：弹匣和背包弹药不足，已尝试换弹");
                } else if (result == TaczGunCompat.Result.MISSING_MOD) {
                    showWorkNotice(maid, "枪械攻击缺少 TACZ 模组");
                } else if (result == TaczGunCompat.Result.FAILED) {
                    showWorkNotice(maid, "TACZ 射击桥接发生错误，请检查日志");
                }
            }
            case SPELL_ATTACK -> {
                IronSpellsCompat.Result result = IronSpellsCompat.tick(maid);
                if (result == IronSpellsCompat.Result.NO_SELECTION) {
                    showWorkNotice(maid, "法术战斗等待中：请在铁魔法轮盘中选择一个法术");
                } else if (result == IronSpellsCompat.Result.UNAVAILABLE) {
                    showWorkNotice(maid, "法术暂时不可施放：请检查法力、法术冷却和施法条件");
                } else if (result == IronSpellsCompat.Result.MISSING_MOD) {
                    showWorkNotice(maid, "法术战斗缺少 Iron's Spells 'n Spellbooks 模组");
                } else if (result == IronSpellsCompat.Result.FAILED) {
                    showWorkNotice(maid, "铁魔法施法桥接发生错误，请检查日志");
                }
            }
            default -> {
            }
        }
    }

    /**
     * Attacks only when the m_36403_ value is at least COMBAT_READY_STRENGTH, which spaces out
     * attacks even though combat modes run every tick.
     */
    private static void attackNearestMonster(ServerPlayer maid) {
        if (maid.m_36403_(0.5F) < WorkConstants.COMBAT_READY_STRENGTH) {
            return;
        }
        // The box is inflated by COMBAT_RANGE, but the squared-distance test cuts its corners down
        // to a sphere. Allied checks run in both directions so neither side's alliance rule is
        // skipped.
        Monster target = maid.m_284548_().m_6443_(
                        Monster.class,
                        maid.m_20191_().m_82400_(WorkConstants.COMBAT_RANGE),
                        monster -> monster.m_6084_()
                                && maid.m_20280_(monster) <= WorkConstants.COMBAT_RANGE * WorkConstants.COMBAT_RANGE
                                && !monster.m_7307_(maid)
                                && !maid.m_7307_(monster)
                                && maid.m_142582_(monster))
                .stream()
                .min(Comparator.comparingDouble(maid::m_20280_))
                .orElse(null);
        if (target == null) {
            return;
        }
        // Swing, attack, then m_36334_, in that order, on the single nearest target.
        maid.m_21011_(InteractionHand.MAIN_HAND, true);
        maid.m_5706_(target);
        maid.m_36334_();
    }

    /**
     * A hoe is optional: when none is found the empty stack from findItem is passed both to the
     * drop calculation and to damageTool. With no matching crop in range, the call turns into a
     * planting attempt.
     */
    private static boolean harvestCrop(ServerPlayer maid) {
        ServerLevel level = maid.m_284548_();
        ItemStack hoe = findItem(maid.m_150109_(), stack -> stack.m_204117_(ItemTags.f_271298_));
        BlockPos cropPos = nearestBlock(maid, state -> state.m_60734_() instanceof CropBlock crop && crop.m_52307_(state));
        if (cropPos == null) {
            return plantCrop(maid);
        }

        BlockState state = level.m_8055_(cropPos);
        CropBlock crop = (CropBlock) state.m_60734_();
        // Drops are computed before the block is reset, because the computation needs the current
        // grown state.
        List<ItemStack> drops = Block.m_49874_(state, level, cropPos, level.m_7702_(cropPos), maid, hoe);
        for (ItemStack drop : drops) {
            giveOrDrop(maid, drop);
        }
        // The crop is replanted in place at age 0 instead of being broken, so no seed is spent.
        level.m_7731_(cropPos, crop.m_52289_(0), Block.f_152402_);
        damageTool(maid, hoe);
        return true;
    }

    private static boolean plantCrop(ServerPlayer maid) {
        ServerLevel level = maid.m_284548_();
        ItemStack seed = findItem(maid.m_150109_(), WorkManager::isCropSeed);
        if (seed.m_41619_()) {
            return false;
        }
        // These casts rely on findItem having matched isCropSeed, which already checked both
        // types.
        IPlantable plantable = (IPlantable) ((ItemNameBlockItem) seed.m_41720_()).m_40614_();
        // The farmland needs a free position above it and must accept the plant, since the plant
        // is placed one block higher.
        BlockPos farmlandPos = nearestBlock(maid, (pos, state) -> state.m_60713_(Blocks.f_50093_)
                && level.m_8055_(pos.m_7494_()).m_60795_()
                && state.canSustainPlant(level, pos, Direction.UP, plantable));
        if (farmlandPos == null) {
            return false;
        }
        // The seed is consumed only after the block was actually set.
        if (!level.m_7731_(farmlandPos.m_7494_(), plantable.getPlant(level, farmlandPos), Block.f_152402_)) {
            return false;
        }
        consumeOne(maid, seed);
        return true;
    }

    private static boolean isCropSeed(ItemStack stack) {
        return stack.m_41720_() instanceof ItemNameBlockItem item
                && item.m_40614_() instanceof IPlantable plantable
                && plantable.getPlantType(EmptyBlockGetter.INSTANCE, BlockPos.f_121853_) == PlantType.CROP;
    }

    private static boolean harvestSugarCane(ServerPlayer maid) {
        ServerLevel level = maid.m_284548_();
        // Only cane with more cane above it matches, so the bottom block of a column is never
        // chosen.
        BlockPos cane = nearestBlock(maid, (pos, state) -> state.m_60713_(Blocks.f_50130_)
                && level.m_8055_(pos.m_7494_()).m_60713_(Blocks.f_50130_));
        if (cane != null) {
            BlockPos top = cane;
            // Climbs to the top of the column and breaks only that block. Example: a column at y
            // 64 to 66 loses 66 first, then 65, and the lone block at 64 no longer matches.
            while (level.m_8055_(top.m_7494_()).m_60713_(Blocks.f_50130_)) {
                top = top.m_7494_();
            }
            return level.m_46953_(top, true, maid);
        }
        return plantSugarCane(maid);
    }

    private static boolean plantSugarCane(ServerPlayer maid) {
        ItemStack cane = findItem(maid.m_150109_(), stack -> stack.m_150930_(Items.f_41909_));
        if (cane.m_41619_()) {
            return false;
        }
        ServerLevel level = maid.m_284548_();
        // Ground must be in one of two block tags, have a free position above, and sit next to
        // water.
        BlockPos plantPos = nearestBlock(maid, (pos, state) -> (state.m_204336_(BlockTags.f_144274_)
                || state.m_204336_(BlockTags.f_13029_))
                && level.m_8055_(pos.m_7494_()).m_60795_()
                && directionsHaveWater(level, pos));
        // The position is checked for null before placement is attempted; if either fails nothing
        // is consumed.
        if (plantPos == null || !level.m_7731_(plantPos.m_7494_(), Blocks.f_50130_.m_49966_(), Block.f_152402_)) {
            return false;
        }
        consumeOne(maid, cane);
        return true;
    }

    private static boolean directionsHaveWater(ServerLevel level, BlockPos pos) {
        // Only the four horizontal neighbours count; a match is either a water fluid or the
        // Blocks.f_50449_ block.
        for (Direction direction : Direction.Plane.HORIZONTAL) {
            if (level.m_6425_(pos.m_121945_(direction)).m_205070_(FluidTags.f_13131_)
                    || level.m_8055_(pos.m_121945_(direction)).m_60713_(Blocks.f_50449_)) {
                return true;
            }
        }
        return false;
    }

    private static boolean harvestMelon(ServerPlayer maid) {
        ItemStack axe = findItem(maid.m_150109_(), stack -> stack.m_204117_(ItemTags.f_271207_));
        if (axe.m_41619_()) {
            return false;
        }
        BlockPos fruit = nearestBlock(maid, state -> state.m_60713_(Blocks.f_50186_) || state.m_60713_(Blocks.f_50133_));
        if (fruit == null) {
            return false;
        }
        // The axe is damaged only when the block really broke, so a failed break leaves the tool
        // untouched.
        boolean broken = maid.m_284548_().m_46953_(fruit, true, maid);
        if (broken) {
            damageTool(maid, axe);
        }
        return broken;
    }

    private static boolean harvestCocoa(ServerPlayer maid) {
        ItemStack axe = findItem(maid.m_150109_(), stack -> stack.m_204117_(ItemTags.f_271207_));
        if (axe.m_41619_()) {
            return false;
        }
        // Only cocoa at age 2 or more qualifies.
        BlockPos cocoa = nearestBlock(maid, state -> state.m_60734_() instanceof CocoaBlock
                && state.m_61143_(CocoaBlock.f_51736_) >= 2);
        if (cocoa == null) {
            return false;
        }
        ServerLevel level = maid.m_284548_();
        BlockState state = level.m_8055_(cocoa);
        List<ItemStack> drops = Block.m_49874_(state, level, cocoa, level.m_7702_(cocoa), maid, axe);
        for (ItemStack drop : drops) {
            giveOrDrop(maid, drop);
        }
        // The new state is derived from the existing one with age set to 0, so the pod's other
        // properties stay as they were.
        level.m_7731_(cocoa, state.m_61124_(CocoaBlock.f_51736_, 0), Block.f_152402_);
        damageTool(maid, axe);
        return true;
    }

    private static boolean collectHoney(ServerPlayer maid) {
        ItemStack bottle = findItem(maid.m_150109_(), stack -> stack.m_150930_(Items.f_42590_));
        if (bottle.m_41619_()) {
            return false;
        }
        // The hive block must carry the honey level property at 5 or more.
        BlockPos hive = nearestBlock(maid, state -> state.m_61138_(BeehiveBlock.f_49564_)
                && state.m_61143_(BeehiveBlock.f_49564_) >= 5);
        if (hive == null) {
            return false;
        }
        ServerLevel level = maid.m_284548_();
        // Emptying the hive, spending one bottle and giving one honey item happen together with no
        // failure path in between.
        level.m_7731_(hive, level.m_8055_(hive).m_61124_(BeehiveBlock.f_49564_, 0), Block.f_152402_);
        consumeOne(maid, bottle);
        giveOrDrop(maid, new ItemStack(Items.f_42787_));
        return true;
    }

    private static boolean clearGrass(ServerPlayer maid) {
        ItemStack hoe = findItem(maid.m_150109_(), stack -> stack.m_204117_(ItemTags.f_271298_));
        if (hoe.m_41619_()) {
            return false;
        }
        // Any of five plant block types qualifies, and the nearest one wins.
        BlockPos grass = nearestBlock(maid, state -> state.m_60713_(Blocks.f_50034_)
                || state.m_60713_(Blocks.f_50359_)
                || state.m_60713_(Blocks.f_50035_)
                || state.m_60713_(Blocks.f_50360_)
                || state.m_60713_(Blocks.f_50036_));
        if (grass == null) {
            return false;
        }
        boolean broken = maid.m_284548_().m_46953_(grass, true, maid);
        if (broken) {
            damageTool(maid, hoe);
        }
        return broken;
    }

    private static boolean clearSnow(ServerPlayer maid) {
        ItemStack shovel = findItem(maid.m_150109_(), stack -> stack.m_204117_(ItemTags.f_271138_));
        if (shovel.m_41619_()) {
            return false;
        }
        BlockPos snow = nearestBlock(maid, state -> state.m_60713_(Blocks.f_50125_));
        if (snow == null) {
            return false;
        }
        boolean broken = maid.m_284548_().m_46953_(snow, true, maid);
        if (broken) {
            damageTool(maid, shovel);
        }
        return broken;
    }

    private static boolean shearSheep(ServerPlayer maid) {
        ItemStack shears = findItem(maid.m_150109_(), stack -> stack.m_150930_(Items.f_42574_));
        if (shears.m_41619_()) {
            return false;
        }
        // Only sheep passing m_6220_ are considered; the nearest is sheared once per call and the
        // shears lose one durability.
        double range = MaidData.workSearchRange(maid);
        Sheep sheep = maid.m_284548_().m_6443_(
                        Sheep.class,
                        maid.m_20191_().m_82400_(range),
                        value -> value.m_6084_() && value.m_6220_())
                .stream()
                .min(Comparator.comparingDouble(maid::m_20280_))
                .orElse(null);
        if (sheep == null) {
            return false;
        }
        sheep.m_5851_(SoundSource.PLAYERS);
        damageTool(maid, shears);
        return true;
    }

    private static boolean milkCow(ServerPlayer maid) {
        ItemStack bucket = findItem(maid.m_150109_(), stack -> stack.m_150930_(Items.f_42446_));
        if (bucket.m_41619_()) {
            return false;
        }
        // Cows marked by m_6162_ are skipped, and the chosen cow itself is not changed.
        double range = MaidData.workSearchRange(maid);
        Cow cow = maid.m_284548_().m_6443_(
                        Cow.class,
                        maid.m_20191_().m_82400_(range),
                        value -> value.m_6084_() && !value.m_6162_())
                .stream()
                .min(Comparator.comparingDouble(maid::m_20280_))
                .orElse(null);
        if (cow == null) {
            return false;
        }
        // The bucket is spent before the milk is given, so a lone bucket leaves its slot empty for
        // the result.
        consumeOne(maid, bucket);
        giveOrDrop(maid, new ItemStack(Items.f_42455_));
        return true;
    }

    private static boolean feedOwner(ServerPlayer maid) {
        // Fails when there is no owner, the owner is in another level, or the owner is farther
        // than the work range (compared as squared distances).
        LivingEntity owner = RelationshipService.resolveDirectManager(maid).orElse(null);
        double range = MaidData.workSearchRange(maid);
        if (owner == null || owner.m_9236_() != maid.m_284548_() || maid.m_20280_(owner) > range * range) {
            return false;
        }
        // Skip owners that are already full and at full health
        if (owner instanceof ServerPlayer ownerPlayer
                && !ownerPlayer.m_36324_().m_38721_() && ownerPlayer.m_21223_() >= ownerPlayer.m_21233_()) {
            return false;
        }
        if (!(owner instanceof ServerPlayer) && owner.m_21223_() >= owner.m_21233_()) {
            return false;
        }

        Inventory inventory = maid.m_150109_();
        // Feeds from the first slot in index order holding a stack that passes m_41614_, and only
        // one item per call.
        for (int i = 0; i < inventory.m_6643_(); i++) {
            ItemStack stack = inventory.m_8020_(i);
            if (stack.m_41619_() || !stack.m_41614_()) {
                continue;
            }
            // Players take the item's food through m_38712_; other owners simply heal 4 points.
            // Both then get a 60-tick f_19605_ effect.
            if (owner instanceof ServerPlayer ownerPlayer) {
                ownerPlayer.m_36324_().m_38712_(stack.m_41720_(), stack);
            } else {
                owner.m_5634_(4.0F);
            }
            owner.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 60, 0));
            consumeOne(maid, stack);
            return true;
        }
        return false;
    }

    private static boolean feedAnimal(ServerPlayer maid) {
        double range = MaidData.workSearchRange(maid);
        // Candidates are alive, not m_6162_, and pass m_5957_, sorted nearest first.
        List<Animal> animals = maid.m_284548_().m_6443_(
                Animal.class,
                maid.m_20191_().m_82400_(range),
                animal -> animal.m_6084_() && !animal.m_6162_() && animal.m_5957_());
        animals.sort(Comparator.comparingDouble(maid::m_20280_));
        Inventory inventory = maid.m_150109_();
        // For each animal the inventory is scanned for a stack it accepts; the first match feeds
        // that one animal and ends the call.
        for (Animal animal : animals) {
            for (int i = 0; i < inventory.m_6643_(); i++) {
                ItemStack stack = inventory.m_8020_(i);
                if (!stack.m_41619_() && animal.m_6898_(stack)) {
                    animal.m_27595_(maid);
                    consumeOne(maid, stack);
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean extinguish(ServerPlayer maid) {
        ServerLevel level = maid.m_284548_();
        // The maid's own fire is always cleared, but only counts as work if she was burning.
        boolean acted = maid.m_6060_();
        maid.m_7311_(0);
        // The owner is only handled when in the same level; the entity sweep below can also reach
        // the owner if they are in range.
        LivingEntity owner = RelationshipService.resolveDirectManager(maid)
                .filter(candidate -> candidate.m_9236_() == level)
                .orElse(null);
        if (owner != null && owner.m_6060_()) {
            owner.m_7311_(0);
            acted = true;
        }
        double range = MaidData.workSearchRange(maid);
        AABB area = maid.m_20191_().m_82400_(range);
        for (LivingEntity entity : level.m_6443_(LivingEntity.class, area, LivingEntity::m_6084_)) {
            if (entity.m_6060_()) {
                entity.m_7311_(0);
                acted = true;
            }
        }

        // Fire blocks are cleared in a full cube. Example: a work range of 12 caps the radius at
        // 8, giving 17 cubed, or 4913, positions checked.
        int radius = Math.max(1, (int) Math.floor(Math.min(MaidData.workSearchRange(maid), 8.0D)));
        for (BlockPos pos : BlockPos.m_121940_(
                maid.m_20183_().m_7918_(-radius, -radius, -radius),
                maid.m_20183_().m_7918_(radius, radius, radius))) {
            // Each fire block that was removed counts as work, so any single change makes the call
            // return true.
            if (level.m_8055_(pos).m_60734_() instanceof FireBlock
                    && level.m_7471_(pos, false)) {
                acted = true;
            }
        }
        return acted;
    }

    private static boolean placeTorch(ServerPlayer maid) {
        // Torches are looked up before scanning, so a maid without torches never searches the
        // area.
        ItemStack torches = findTorches(maid.m_150109_());
        if (torches.m_41619_()) {
            return false;
        }
        ServerLevel level = maid.m_284548_();
        BlockPos center = maid.m_20183_();
        // Example: a work range of 5.7 floors to a radius of 5, and 0.3 is raised to 1.
        int radius = Math.max(1, (int) Math.floor(Math.min(MaidData.workSearchRange(maid), 8.0D)));
        BlockState torchState = Blocks.f_50081_.m_49966_();
        BlockPos best = null;
        double bestDistance = Double.MAX_VALUE;
        // Pick the closest dark, replaceable spot that can hold a torch
        for (BlockPos pos : BlockPos.m_121940_(center.m_7918_(-radius, -1, -radius), center.m_7918_(radius, 1, radius))) {
            BlockState current = level.m_8055_(pos);
            // A spot must be replaceable, no brighter than TORCH_MAX_LIGHT, have a sturdy top face
            // below, and pass the torch's own placement check.
            if (!current.m_247087_()
                    || level.m_46803_(pos) > WorkConstants.TORCH_MAX_LIGHT
                    || !Block.m_49863_(level, pos.m_7495_(), Direction.UP)
                    || !torchState.m_60710_(level, pos)) {
                continue;
            }
            // Distances are squared; the strict comparison keeps the first spot found when two are
            // tied.
            double distance = pos.m_123331_(center);
            if (distance < bestDistance) {
                // The iterated position is copied with m_7949_ before it is kept, because the loop
                // may reuse one position object each step.
                best = pos.m_7949_();
                bestDistance = distance;
            }
        }

        // One torch is consumed only after it was actually placed.
        if (best == null || !level.m_7731_(best, torchState, Block.f_152402_)) {
            return false;
        }
        consumeOne(maid, torches);
        return true;
    }

    private static ItemStack findTorches(Inventory inventory) {
        for (int i = 0; i < inventory.m_6643_(); i++) {
            ItemStack stack = inventory.m_8020_(i);
            if (stack.m_150930_(Items.f_42000_)) {
                return stack;
            }
        }
        return ItemStack.f_41583_;
    }

    /**
     * Adapter for conditions that only look at the block state; the position is ignored.
     */
    private static BlockPos nearestBlock(ServerPlayer maid, Predicate<BlockState> predicate) {
        return nearestBlock(maid, (pos, state) -> predicate.test(state));
    }

    /**
     * Scans plus or minus radius horizontally and plus or minus 2 vertically. With a radius of 8
     * that is 17 by 17 by 5, or 1445, positions each call, and it returns null when nothing
     * matches.
     */
    private static BlockPos nearestBlock(ServerPlayer maid, BiPredicate<BlockPos, BlockState> predicate) {
        int radius = Math.max(1, (int) Math.floor(Math.min(MaidData.workSearchRange(maid), 8.0D)));
        BlockPos center = maid.m_20183_();
        BlockPos best = null;
        double bestDistance = Double.MAX_VALUE;
        for (BlockPos pos : BlockPos.m_121940_(center.m_7918_(-radius, -2, -radius), center.m_7918_(radius, 2, radius))) {
            BlockState state = maid.m_284548_().m_8055_(pos);
            if (!predicate.test(pos, state)) {
                continue;
            }
            double distance = pos.m_123331_(center);
            if (distance < bestDistance) {
                // The kept position is copied, because the loop may reuse its position object.
                best = pos.m_7949_();
                bestDistance = distance;
            }
        }
        return best;
    }

    /**
     * Returns the first non-empty matching slot in index order. The stack returned is the one held
     * in the inventory, so consumeOne and damageTool change the inventory directly.
     * ItemStack.f_41583_ means no match.
     */
    private static ItemStack findItem(Inventory inventory, Predicate<ItemStack> predicate) {
        for (int i = 0; i < inventory.m_6643_(); i++) {
            ItemStack stack = inventory.m_8020_(i);
            if (!stack.m_41619_() && predicate.test(stack)) {
                return stack;
            }
        }
        return ItemStack.f_41583_;
    }

    private static void giveOrDrop(ServerPlayer maid, ItemStack stack) {
        if (stack.m_41619_()) {
            return;
        }
        // A copy is inserted so the caller's stack keeps its count; any leftover after insertion
        // is dropped at the maid through m_36176_.
        ItemStack remaining = stack.m_41777_();
        maid.m_150109_().m_36054_(remaining);
        if (!remaining.m_41619_()) {
            maid.m_36176_(remaining, false);
        }
    }

    private static void damageTool(ServerPlayer maid, ItemStack stack) {
        // Skipped when the abilities flag f_35937_ is set or the stack fails m_41763_; otherwise
        // one point of damage with a no-op callback.
        if (!maid.m_150110_().f_35937_ && stack.m_41763_()) {
            stack.m_41622_(1, maid, player -> {
            });
        }
    }

    private static void showMissingRequirement(ServerPlayer maid, WorkMode mode) {
        showWorkNotice(maid, "工作等待中：附近没有可处理目标，或" + mode.executionHint());
    }

    private static void showWorkNotice(ServerPlayer maid, String message) {
        CompoundTag tag = writableRoot(maid);
        long now = maid.m_9236_().m_46467_();
        long last = tag.m_128454_(LAST_WORK_NOTICE);
        // At most one notice every 200 ticks
        if (last > 0L && now - last < 200L) {
            return;
        }
        tag.m_128356_(LAST_WORK_NOTICE, now);
        maid.m_5661_(Component.m_237113_(message).m_130940_(ChatFormatting.YELLOW), true);
    }

    private static void consumeOne(ServerPlayer maid, ItemStack stack) {
        // Shrinks the live stack by one unless the abilities flag f_35937_ is set.
        if (!maid.m_150110_().f_35937_) {
            stack.m_41774_(1);
        }
    }

    /**
     * Read path for the getters. When either compound is absent the result is an empty compound
     * that is not attached, so reads fall back to IDLE, false, zero or blank text.
     */
    private static CompoundTag root(Player player) {
        return player.getPersistentData().m_128469_("PlayerPersisted").m_128469_(ROOT);
    }

    // Like root, but attaches missing compounds so writes are kept
    private static CompoundTag writableRoot(Player player) {
        CompoundTag persistent = player.getPersistentData();
        CompoundTag persisted = persistent.m_128469_("PlayerPersisted");
        // The persisted compound is attached only when it was missing; otherwise the existing one
        // is already in place.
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
