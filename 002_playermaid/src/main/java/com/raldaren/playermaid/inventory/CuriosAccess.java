package com.raldaren.playermaid.inventory;

import com.raldaren.playermaid.PlayerMaid;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.items.IItemHandler;

/** 通过反射读取 Curios 卡槽；没有安装 Curios 时返回空列表。 */
public final class CuriosAccess {
    /**
     * Only handlers that have at least one slot are returned. Their order is stable across calls
     * because entries are sorted by slot-type key.
     */
    public static List<IItemHandler> stacks(LivingEntity player) {
        if (!ModList.get().isLoaded("curios")) return List.of();
        try {
            // Curios classes are looked up by name, so this class loads even when Curios is not
            // installed.
            Class<?> api = Class.forName("top.theillusivec4.curios.api.CuriosApi");
            Method getInventory = api.getMethod("getCuriosInventory", LivingEntity.class);
            Object lazyResult = getInventory.invoke(null, player);
            // The API result may be a LazyOptional, an Optional or the inventory itself. Each of
            // these is unwrapped to either the inventory or null.
            Object inventory = resolve(lazyResult);
            if (inventory == null) return List.of();

            Object rawMap = inventory.getClass().getMethod("getCurios").invoke(inventory);
            if (!(rawMap instanceof Map<?, ?> map)) return List.of();
            List<Map.Entry<?, ?>> entries = new ArrayList<>(map.entrySet());
            // Map iteration order is not guaranteed, so entries are sorted by the string form of
            // the key. This keeps the combined inventory's slot indices consistent between calls.
            entries.sort(Comparator.comparing(entry -> String.valueOf(entry.getKey())));

            List<IItemHandler> result = new ArrayList<>();
            for (Map.Entry<?, ?> entry : entries) {
                Object handler = entry.getValue();
                Object stacks = handler.getClass().getMethod("getStacks").invoke(handler);
                if (stacks instanceof IItemHandler itemHandler && itemHandler.getSlots() > 0) {
                    result.add(itemHandler);
                }
            }
            // The returned list is immutable.
            return List.copyOf(result);
        } catch (ReflectiveOperationException | LinkageError exception) {
            // 反射失败时组合库存回退到原版槽位。
            PlayerMaid.LOGGER.warn("读取 {} 的 Curios 槽位失败，组合库存将仅显示原版槽位",
                    player.m_7755_().getString(), exception);
            return List.of();
        }
    }

    private static Object resolve(Object value) throws ReflectiveOperationException {
        if (value instanceof LazyOptional<?> optional) {
            return optional.resolve().orElse(null);
        }
        if (value instanceof Optional<?> maybe) {
            return maybe.orElse(null);
        }
        return value;
    }

    private CuriosAccess() {}
}
