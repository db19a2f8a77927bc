/*
 * Collects the item handlers behind an entity's Curios slots through reflection only, so nothing
 * here links to Curios classes at compile time. stacks walks the chain getCuriosInventory, then
 * getCurios, then getStacks on each slot-type handler, and uses resolve to unwrap the first result
 * when it is a LazyOptional or an Optional. A missing class or method, an empty inventory or a
 * non-map result gives an empty list, so callers can always iterate what comes back.
 */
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
    public static List<IItemHandler> stacks(LivingEntity entity) {
        // Returns before any reflection when the mod is absent, so Class.forName is never
        // attempted in that case.
        if (!ModList.get().isLoaded("curios")) {
            return List.of();
        }
        try {
            Class<?> api = Class.forName("top.theillusivec4.curios.api.CuriosApi");
            Method getInventory = api.getMethod("getCuriosInventory", LivingEntity.class);
            // Invoked with a null receiver because getCuriosInventory is looked up as a static
            // method on CuriosApi.
            Object lazyResult = getInventory.invoke(null, entity);
            Object inventory = resolve(lazyResult);
            if (inventory == null) {
                return List.of();
            }
            Class<?> inventoryApi = Class.forName("top.theillusivec4.curios.api.type.capability.ICuriosItemHandler");
            Object rawMap = inventoryApi.getMethod("getCurios").invoke(inventory);
            if (!(rawMap instanceof Map<?, ?> map)) {
                return List.of();
            }
            Class<?> stacksApi = Class.forName("top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler");
            Method getStacks = stacksApi.getMethod("getStacks");
            List<Map.Entry<?, ?>> entries = new ArrayList<>(map.entrySet());
            // Map iteration order is not fixed, so entries are sorted by the key's string form to
            // keep handler order stable between calls. MaidInventoryMenu lays slots out from this
            // order, and keys "ring", "belt", "necklace" give belt, necklace, ring.
            entries.sort(Comparator.comparing(item -> String.valueOf(item.getKey())));
            List<IItemHandler> result = new ArrayList<>();
            for (Map.Entry<?, ?> entry : entries) {
                Object handler = entry.getValue();
                if (!stacksApi.isInstance(handler)) {
                    continue;
                }
                Object stacks = getStacks.invoke(handler);
                // Handlers with zero slots are dropped, so they add nothing to the slot totals the
                // menu sums.
                if (stacks instanceof IItemHandler itemHandler && itemHandler.getSlots() > 0) {
                    result.add(itemHandler);
                }
            }
            // The result is an unmodifiable copy, so callers cannot change it.
            return List.copyOf(result);
        } catch (ReflectiveOperationException | LinkageError exception) {
            // 反射失败时组合库存回退到原版槽位。
            PlayerMaid.LOGGER.warn("读取 {} 的 Curios 槽位失败，组合库存将仅显示原版槽位", entity.m_7755_().getString(), exception);
            return List.of();
        }
    }

    /**
     * Turns an empty LazyOptional or Optional into null, which stacks treats as "no inventory".
     * Any other object is returned as is.
     */
    private static Object resolve(Object value) throws ReflectiveOperationException {
        if (value instanceof LazyOptional<?> optional) {
            return optional.resolve().orElse(null);
        }
        if (value instanceof Optional<?> optionalValue) {
            return optionalValue.orElse(null);
        }
        return value;
    }

    private CuriosAccess() {
    }
}
