// Stand-in for Relics EntityUtils: only the members this mod calls.
package it.hurts.sskirillss.relics.utils;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.IItemHandler;
import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;

public final class EntityUtils {
    /** The first stack of the item in the entity's curio slots, or the empty stack. */
    public static ItemStack findEquippedCurio(LivingEntity entity, Item item) {
        var inventory = CuriosApi.getCuriosInventory(entity).resolve().orElse(null);
        if (inventory == null) return ItemStack.f_41583_;
        for (ICurioStacksHandler handler : inventory.getCurios().values()) {
            IItemHandler stacks = handler.getStacks();
            for (int i = 0; i < stacks.getSlots(); i++) if (stacks.getStackInSlot(i).m_150930_(item)) return stacks.getStackInSlot(i);
        }
        return ItemStack.f_41583_;
    }

    private EntityUtils() {}
}
