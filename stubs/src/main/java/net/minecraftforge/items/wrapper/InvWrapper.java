// Stand-in for Forge InvWrapper: only the members this mod calls.
package net.minecraftforge.items.wrapper;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.IItemHandlerModifiable;
import net.minecraftforge.items.ItemHandlerHelper;

/** A vanilla container seen as a Forge item handler. */
public class InvWrapper implements IItemHandlerModifiable {
    private final Container container;

    public InvWrapper(Container container) { this.container = container; }

    @Override public int getSlots() { return container.m_6643_(); }

    @Override public ItemStack getStackInSlot(int slot) { return container.m_8020_(slot); }

    @Override public void setStackInSlot(int slot, ItemStack stack) { container.m_6836_(slot, stack); }

    @Override public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
        if (stack.m_41619_() || !container.canPlaceItem(slot, stack)) return stack;
        ItemStack existing = container.m_8020_(slot);
        int limit = Math.min(getSlotLimit(slot), stack.getMaxStackSize());
        if (!existing.m_41619_()) {
            if (!ItemHandlerHelper.canItemStacksStack(stack, existing)) return stack;
            limit -= existing.m_41613_();
        }
        if (limit <= 0) return stack;
        int moved = Math.min(limit, stack.m_41613_());
        if (!simulate) {
            if (existing.m_41619_()) container.m_6836_(slot, stack.copyWithCount(moved));
            else existing.grow(moved);
            container.m_6596_();
        }
        return moved >= stack.m_41613_() ? ItemStack.f_41583_ : stack.copyWithCount(stack.m_41613_() - moved);
    }

    @Override public ItemStack extractItem(int slot, int amount, boolean simulate) {
        ItemStack existing = container.m_8020_(slot);
        if (amount == 0 || existing.m_41619_()) return ItemStack.f_41583_;
        int taken = Math.min(amount, existing.m_41613_());
        if (simulate) return existing.copyWithCount(taken);
        ItemStack result = container.removeItem(slot, taken);
        container.m_6596_();
        return result;
    }

    @Override public int getSlotLimit(int slot) { return container.getMaxStackSize(); }

    @Override public boolean isItemValid(int slot, ItemStack stack) { return container.canPlaceItem(slot, stack); }
}
