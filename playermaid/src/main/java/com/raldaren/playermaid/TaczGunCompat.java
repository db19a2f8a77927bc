/*
 * Makes a player maid attempt one shot with a TACZ gun, calling the TACZ API only by reflection,
 * so this class needs no compile-time link to that mod. Each call checks that the mod is loaded,
 * looks for a target within GUN_RANGE and confirms the main-hand item is a gun. It then aims,
 * draws and shoots. The shoot result's name is mapped onto the local Result enum.
 */
package com.raldaren.playermaid;

import java.lang.reflect.Method;
import java.util.function.Supplier;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.ModList;

public final class TaczGunCompat {
    public enum Result { FIRED, NO_TARGET, NO_GUN, NO_AMMO, WAITING, MISSING_MOD, FAILED }

    /**
     * Checks run in order: mod, then target, then gun. A missing target is reported before any
     * reflection is attempted.
     */
    public static Result tick(ServerPlayer maid) {
        if (!ModList.get().isLoaded("tacz")) return Result.MISSING_MOD;
        LivingEntity target = RangedCombatExecutor.findTarget(maid, WorkConstants.GUN_RANGE);
        if (target == null) return Result.NO_TARGET;
        ItemStack gunStack = maid.m_21205_();
        try {
            Class<?> gunApi = Class.forName("com.tacz.guns.api.item.IGun");
            Method getGun = gunApi.getMethod("getIGunOrNull", ItemStack.class);
            Object gun = getGun.invoke(null, gunStack);
            if (gun == null) return Result.NO_GUN;
            // The maid turns toward the target before shooting, so the two rotation suppliers
            // passed to shoot read the aimed direction.
            RangedCombatExecutor.lookAt(maid, target);
            Class<?> operatorApi = Class.forName("com.tacz.guns.api.entity.IGunOperator");
            Object operator = operatorApi.getMethod("fromLivingEntity", LivingEntity.class).invoke(null, maid);
            if (operator == null) return Result.FAILED;
            operatorApi.getMethod("draw", Supplier.class).invoke(operator, (Supplier<ItemStack>) maid::m_21205_);
            Object raw = operatorApi.getMethod("shoot", Supplier.class, Supplier.class)
                    .invoke(operator, (Supplier<Float>) () -> maid.m_146908_(), (Supplier<Float>) () -> maid.m_146909_());
            // The result is compared by name, so the TACZ enum class is never referenced. A null
            // or non-enum result becomes its String.valueOf text and falls to FAILED.
            String result = raw instanceof Enum<?> value ? value.name() : String.valueOf(raw);
            return switch (result) {
                case "SUCCESS" -> Result.FIRED;
                // An empty gun triggers a reload yet still reports NO_AMMO. A gun needing its bolt
                // worked triggers bolt and reports WAITING.
                case "NO_AMMO" -> { operatorApi.getMethod("reload").invoke(operator); yield Result.NO_AMMO; }
                case "NEED_BOLT" -> { operatorApi.getMethod("bolt").invoke(operator); yield Result.WAITING; }
                case "NOT_DRAW", "COOL_DOWN", "IS_RELOADING", "IS_DRAWING", "IS_BOLTING", "IS_SPRINTING", "OVERHEATED", "NETWORK_FAIL" -> Result.WAITING;
                case "NOT_GUN", "ID_NOT_EXIST" -> Result.NO_GUN;
                default -> Result.FAILED;
            };
        } catch (ReflectiveOperationException | LinkageError exception) {
            PlayerMaid.LOGGER.warn("TACZ 自动射击桥接失败", exception);
            return Result.FAILED;
        }
    }

    private TaczGunCompat() {}
}
