// Stand-in for Forge ItemStackHandler: only the members this mod calls.
package net.minecraftforge.items;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.item.ItemStack;

import java.util.Arrays;

public class ItemStackHandler implements IItemHandlerModifiable {
    protected ItemStack[] stacks;

    public ItemStackHandler(int size) { setSize(size); }

    public void setSize(int size) {
        stacks = new ItemStack[size];
        Arrays.fill(stacks, ItemStack.f_41583_);
    }

    @Override public int getSlots() { return stacks.length; }

    @Override public ItemStack getStackInSlot(int slot) {
        validateSlotIndex(slot);
        return stacks[slot];
    }

    @Override public void setStackInSlot(int slot, ItemStack stack) {
        validateSlotIndex(slot);
        stacks[slot] = stack;
        onContentsChanged(slot);
    }

    @Override public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
        if (stack.m_41619_()) return ItemStack.f_41583_;
        if (!isItemValid(slot, stack)) return stack;
        validateSlotIndex(slot);
        ItemStack existing = stacks[slot];
        int limit = Math.min(getSlotLimit(slot), stack.getMaxStackSize());
        if (!existing.m_41619_()) {
            if (!ItemHandlerHelper.canItemStacksStack(stack, existing)) return stack;
            limit -= existing.m_41613_();
        }
        if (limit <= 0) return stack;
        boolean reachedLimit = stack.m_41613_() > limit;
        if (!simulate) {
            if (existing.m_41619_()) stacks[slot] = reachedLimit ? stack.copyWithCount(limit) : stack.m_41777_();
            else existing.grow(reachedLimit ? limit : stack.m_41613_());
            onContentsChanged(slot);
        }
        return reachedLimit ? stack.copyWithCount(stack.m_41613_() - limit) : ItemStack.f_41583_;
    }

    @Override public ItemStack extractItem(int slot, int amount, boolean simulate) {
        if (amount == 0) return ItemStack.f_41583_;
        validateSlotIndex(slot);
        ItemStack existing = stacks[slot];
        if (existing.m_41619_()) return ItemStack.f_41583_;
        int toExtract = Math.min(amount, existing.getMaxStackSize());
        if (existing.m_41613_() <= toExtract) {
            if (!simulate) {
                stacks[slot] = ItemStack.f_41583_;
                onContentsChanged(slot);
                return existing;
            }
            return existing.m_41777_();
        }
        if (!simulate) {
            stacks[slot] = existing.copyWithCount(existing.m_41613_() - toExtract);
            onContentsChanged(slot);
        }
        return existing.copyWithCount(toExtract);
    }

    @Override public int getSlotLimit(int slot) { return 64; }

    @Override public boolean isItemValid(int slot, ItemStack stack) { return true; }

    public CompoundTag serializeNBT() {
        ListTag items = new ListTag();
        for (int i = 0; i < stacks.length; i++) {
            if (stacks[i].m_41619_()) continue;
            CompoundTag entry = stacks[i].save(new CompoundTag());
            entry.m_128405_("Slot", i);
            items.add(entry);
        }
        CompoundTag tag = new CompoundTag();
        tag.m_128365_("Items", items);
        tag.m_128405_("Size", stacks.length);
        return tag;
    }

    public void deserializeNBT(CompoundTag tag) {
        setSize(tag.m_128441_("Size") ? tag.m_128451_("Size") : stacks.length);
        ListTag items = tag.m_128437_("Items", 10);
        for (int i = 0; i < items.size(); i++) {
            CompoundTag entry = items.m_128728_(i);
            int slot = entry.m_128451_("Slot");
            if (slot >= 0 && slot < stacks.length) stacks[slot] = ItemStack.of(entry);
        }
        onLoad();
    }

    protected void validateSlotIndex(int slot) {
        if (slot < 0 || slot >= stacks.length) throw new RuntimeException("Slot " + slot + " not in valid range - [0," + stacks.length + ")");
    }

    protected void onLoad() {}

    protected void onContentsChanged(int slot) {}
}
