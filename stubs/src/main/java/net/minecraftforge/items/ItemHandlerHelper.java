// Stand-in for Forge ItemHandlerHelper: only the members this mod calls.
package net.minecraftforge.items;

import net.minecraft.world.item.ItemStack;

public final class ItemHandlerHelper {
    public static boolean canItemStacksStack(ItemStack a, ItemStack b) {
        // Unlike Forge, this also requires isStackable and ignores capability data.
        return !a.m_41619_() && !b.m_41619_() && ItemStack.isSameItemSameTags(a, b) && a.isStackable();
    }

    /** Puts the stack in, onto matching stacks first and then into empty slots; returns what did not fit. */
    public static ItemStack insertItemStacked(IItemHandler handler, ItemStack stack, boolean simulate) {
        if (handler == null || stack.m_41619_()) return stack;
        ItemStack remaining = stack;
        if (stack.isStackable()) {
            for (int i = 0; i < handler.getSlots() && !remaining.m_41619_(); i++) {
                if (canItemStacksStack(handler.getStackInSlot(i), remaining)) remaining = handler.insertItem(i, remaining, simulate);
            }
        }
        for (int i = 0; i < handler.getSlots() && !remaining.m_41619_(); i++) {
            if (handler.getStackInSlot(i).m_41619_()) remaining = handler.insertItem(i, remaining, simulate);
        }
        return remaining;
    }

    private ItemHandlerHelper() {}
}
