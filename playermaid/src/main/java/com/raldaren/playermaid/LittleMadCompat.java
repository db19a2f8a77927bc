/*
 * Adjusts a maid's mood value from periodic ticks, hurts, deaths and waking, and turns the current
 * mood level into strike odds, favorability scaling, combat effects and scaling of the damage she
 * deals. Every public method except changeMood returns early or a neutral value when
 * LITTLE_MAD_COMPAT is off. Mood and the MoodRecoverAt and HappyFavorAt stamps live in
 * AddonRelationshipData, so tick relies on them persisting between calls. Most mood changes go
 * through changeMood, which scales each delta by the level held before the change.
 */
package com.raldaren.playermaid;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

/**
 * Optional mood pressure on maids, scaled by their current mood level.
 */
public final class LittleMadCompat {
    public static void tick(ServerPlayer maid) {
        if (!MaidConfig.LITTLE_MAD_COMPAT.get() || !MaidData.isMaid(maid)) {
            return;
        }
        long time = maid.m_284548_().m_46467_();
        long last = AddonRelationshipData.getLong(maid, "MoodRecoverAt");
        // The stamp is rewritten each time the interval elapses, even when an auto-working maid
        // gets no recovery, so skipped recovery is not saved up for later.
        if (time - last >= MaidConfig.MOOD_RECOVER_INTERVAL.get()) {
            AddonRelationshipData.putLong(maid, "MoodRecoverAt", time);
            if (WorkManager.getMode(maid) == WorkMode.IDLE || !WorkManager.isAuto(maid)) {
                changeMood(maid, -MaidConfig.MOOD_RECOVER_AMOUNT.get(), "休息恢复");
            }
        }
        // Work anger is only considered on ticks where time is an exact multiple of the check
        // interval, and then only if the random roll falls under the configured chance.
        if (WorkManager.isAuto(maid) && WorkManager.getMode(maid) != WorkMode.IDLE
                && time % MaidConfig.MOOD_WORK_CHECK_INTERVAL.get() == 0
                && maid.m_217043_().m_188500_() < MaidConfig.MOOD_WORK_ANGER_CHANCE.get()) {
            changeMood(maid, MaidConfig.MOOD_WORK_ANGER.get(), "持续工作");
        }
        // While the level is GOOD, favorability grows by one at most once per 12000 of time,
        // tracked separately by HappyFavorAt.
        if (AddonRelationshipData.moodLevel(maid) == AddonRelationshipData.MoodLevel.GOOD
                && time - AddonRelationshipData.getLong(maid, "HappyFavorAt") >= 12000L) {
            AddonRelationshipData.putLong(maid, "HappyFavorAt", time);
            AddonRelationshipData.addFavorability(maid, 1);
        }
    }

    public static void onHurt(ServerPlayer maid, ServerPlayer attacker) {
        if (!MaidConfig.LITTLE_MAD_COMPAT.get() || !MaidData.isMaid(maid)) {
            return;
        }
        int delta = MaidData.ownedBy(maid, attacker)
                ? MaidConfig.MOOD_HURT_BY_OWNER.get() : MaidConfig.MOOD_HURT_BY_OTHER.get();
        changeMood(maid, delta, attacker.m_36316_().getName() + "造成伤害");
    }

    public static void onDeath(ServerPlayer maid) {
        if (MaidConfig.LITTLE_MAD_COMPAT.get() && MaidData.isMaid(maid)) {
            // Death skips changeMood, so neither the level multiplier nor the chat notice applies;
            // the sum is capped at 110, which also pulls a mood already above 110 down to 110.
            AddonRelationshipData.setMood(maid, Math.min(110, AddonRelationshipData.mood(maid) + MaidConfig.MOOD_DEATH_ANGER.get()));
        }
    }

    public static void onWake(ServerPlayer maid) {
        if (MaidConfig.LITTLE_MAD_COMPAT.get() && MaidData.isMaid(maid)) {
            changeMood(maid, -10, "睡眠恢复");
        }
    }

    public static int changeMood(ServerPlayer maid, int rawDelta, String reason) {
        var before = AddonRelationshipData.moodLevel(maid);
        // Positive deltas are multiplied by 1.0, 1.5 and 2.0 for GOOD, NORMAL and BAD, and
        // negative ones by 1.0, 0.75 and 0.5; MAD zeroes both, so changeMood adds nothing to a MAD
        // maid. Example: 10 at NORMAL adds 15, -10 at BAD adds -5, and -3 at NORMAL gives -2.25,
        // rounded to -2.
        double multiplier = rawDelta > 0 ? switch (before) {
            case GOOD -> 1.0;
            case NORMAL -> 1.5;
            case BAD -> 2.0;
            case MAD -> 0.0;
        } : switch (before) {
            case GOOD -> 1.0;
            case NORMAL -> 0.75;
            case BAD -> 0.5;
            case MAD -> 0.0;
        };
        int actual = (int) Math.round(rawDelta * multiplier);
        AddonRelationshipData.setMood(maid, AddonRelationshipData.mood(maid) + actual);
        var newLevel = AddonRelationshipData.moodLevel(maid);
        // The notice is sent only when the level changes, red when the new level's ordinal is at
        // or past BAD and green otherwise; the returned value is the scaled change, not the raw
        // delta.
        if (before != newLevel) {
            maid.m_213846_(Component.m_237113_("情绪变为：" + newLevel.display() + "（" + reason + "）")
                    .m_130940_(newLevel.ordinal() >= AddonRelationshipData.MoodLevel.BAD.ordinal() ? ChatFormatting.RED : ChatFormatting.GREEN));
        }
        return actual;
    }

    public static boolean isStriking(ServerPlayer maid) {
        if (!MaidConfig.LITTLE_MAD_COMPAT.get()) {
            return false;
        }
        int mood = AddonRelationshipData.mood(maid);
        // At 180 or more the maid always strikes; below that, reaching the configured threshold
        // leads to a fresh random roll on every call.
        if (mood >= 180) {
            return true;
        }
        return mood >= MaidConfig.MOOD_STRIKE_THRESHOLD.get()
                && maid.m_217043_().m_188500_() < MaidConfig.MOOD_STRIKE_CHANCE.get();
    }

    public static float positiveFavorabilityMultiplier(ServerPlayer maid) {
        if (!MaidConfig.LITTLE_MAD_COMPAT.get()) {
            return 1.0f;
        }
        // BAD and MAD block positive favorability entirely, while GOOD doubles it.
        return switch (AddonRelationshipData.moodLevel(maid)) {
            case GOOD -> 2.0f;
            case NORMAL -> 1.0f;
            case BAD, MAD -> 0.0f;
        };
    }

    public static void applyCombatEffects(ServerPlayer maid) {
        if (!MaidConfig.LITTLE_MAD_COMPAT.get()) {
            return;
        }
        // Each effect lasts 45 ticks with particles hidden and its icon shown, so it lapses soon
        // unless this is called again; NORMAL gets nothing.
        switch (AddonRelationshipData.moodLevel(maid)) {
            case GOOD -> maid.m_7292_(new MobEffectInstance(MobEffects.f_19598_, 45, 0, false, false, true));
            case BAD -> maid.m_7292_(new MobEffectInstance(MobEffects.f_19600_, 45, 0, false, false, true));
            case MAD -> {
                maid.m_7292_(new MobEffectInstance(MobEffects.f_19600_, 45, 1, false, false, true));
                maid.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 45, 0, false, false, true));
            }
            default -> {
            }
        }
    }

    public static void applyDamageMultiplier(LivingHurtEvent event) {
        // Only damage whose source entity is a maid player is scaled: 10 damage from a MAD maid
        // becomes 13.5, and from a GOOD one becomes 9.
        if (!(event.getSource().m_7639_() instanceof ServerPlayer maid) || !MaidData.isMaid(maid)
                || !MaidConfig.LITTLE_MAD_COMPAT.get()) {
            return;
        }
        double multiplier = switch (AddonRelationshipData.moodLevel(maid)) {
            case GOOD -> 0.9;
            case NORMAL -> 1.0;
            case BAD -> 1.15;
            case MAD -> 1.35;
        };
        event.setAmount((float) (event.getAmount() * multiplier));
    }

    private LittleMadCompat() {
    }
}
