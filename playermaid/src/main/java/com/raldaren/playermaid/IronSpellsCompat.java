/*
 * Makes one automatic spell-cast attempt per call for a maid player when the Iron's Spellbooks mod
 * is loaded. It reaches that mod's API only through reflection, by class and method name. tick
 * picks a target within spell range and turns the maid to face it. It then reads the maid's magic
 * data and current spell selection, and asks the selected spell to start casting. Each outcome,
 * including reflection errors, is reported as a Result instead of thrown.
 */
package com.raldaren.playermaid;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.ModList;

/** 只在铁魔法已加载时通过反射自动施法。 */
public final class IronSpellsCompat {
    /**
     * Outcomes of one tick call; only CAST_STARTED means a new cast began this call.
     */
    public enum Result {
        CAST_STARTED,
        CASTING,
        NO_TARGET,
        NO_SELECTION,
        UNAVAILABLE,
        MISSING_MOD,
        FAILED
    }

    public static Result tick(ServerPlayer maid) {
        // The mod check comes before any reflective lookup, so a missing mod gives MISSING_MOD
        // rather than a logged FAILED.
        if (!ModList.get().isLoaded("irons_spellbooks")) return Result.MISSING_MOD;
        LivingEntity target = RangedCombatExecutor.findTarget(maid, WorkConstants.SPELL_RANGE);
        if (target == null) return Result.NO_TARGET;
        RangedCombatExecutor.lookAt(maid, target);
        try {
            Class<?> magicDataApi = Class.forName("io.redspace.ironsspellbooks.api.magic.MagicData");
            Object magicData = magicDataApi.getMethod("getPlayerMagicData", LivingEntity.class).invoke(null, maid);
            // An ongoing cast is left alone, so repeated ticks do not restart it.
            if (Boolean.TRUE.equals(magicDataApi.getMethod("isCasting").invoke(magicData))) return Result.CASTING;
            Class<?> managerApi = Class.forName("io.redspace.ironsspellbooks.api.magic.SpellSelectionManager");
            Object manager = managerApi.getConstructor(net.minecraft.world.entity.player.Player.class).newInstance(maid);
            Object spellData = managerApi.getMethod("getSelectedSpellData").invoke(manager);
            Object selection = managerApi.getMethod("getSelection").invoke(manager);
            if (spellData == null || selection == null) return Result.NO_SELECTION;
            Class<?> spellDataApi = Class.forName("io.redspace.ironsspellbooks.api.spells.SpellData");
            Object spell = spellDataApi.getMethod("getSpell").invoke(spellData);
            int level = (Integer) spellDataApi.getMethod("getLevel").invoke(spellData);
            // A null spell or a level of zero or below counts as no usable selection.
            if (spell == null || level <= 0) return Result.NO_SELECTION;
            Field slotField = selection.getClass().getField("slot");
            String slot = String.valueOf(slotField.get(selection));
            // The slot text "offhand", in any letter case, picks one held stack; every other slot
            // value picks the other.
            ItemStack castingStack = "offhand".equalsIgnoreCase(slot) ? maid.m_21206_() : maid.m_21205_();
            Object castSource = selection.getClass().getMethod("getCastSource").invoke(selection);
            Class<?> spellApi = Class.forName("io.redspace.ironsspellbooks.api.spells.AbstractSpell");
            Class<?> castSourceApi = Class.forName("io.redspace.ironsspellbooks.api.spells.CastSource");
            Method initiate = spellApi.getMethod("attemptInitiateCast", ItemStack.class, int.class,
                    net.minecraft.world.level.Level.class, net.minecraft.world.entity.player.Player.class,
                    castSourceApi, boolean.class, String.class);
            boolean started = Boolean.TRUE.equals(initiate.invoke(spell, castingStack, level, maid.m_9236_(), maid,
                    castSource, false, slot));
            return started ? Result.CAST_STARTED : Result.UNAVAILABLE;
        } catch (ReflectiveOperationException | LinkageError exception) {
            PlayerMaid.LOGGER.warn("铁魔法自动施法桥接失败", exception);
            return Result.FAILED;
        }
    }

    /**
     * Not meant to be created; tick is the class's only entry point.
     */
    private IronSpellsCompat() {}
}
