// Stand-in for Minecraft SimpleContainer: only the members this mod calls.
package net.minecraft.world;

import net.minecraft.world.item.ItemStack;

import java.util.Arrays;

public class SimpleContainer implements Container {
    private final ItemStack[] items;

    public SimpleContainer(int size) {
        this.items = new ItemStack[size];
        Arrays.fill(items, ItemStack.f_41583_);
    }

    @Override public int m_6643_() { return items.length; }

    @Override public ItemStack m_8020_(int slot) { return slot >= 0 && slot < items.length ? items[slot] : ItemStack.f_41583_; }

    @Override public void m_6836_(int slot, ItemStack stack) {
        items[slot] = stack;
        if (!stack.m_41619_() && stack.m_41613_() > getMaxStackSize()) stack.m_41764_(getMaxStackSize());
        m_6596_();
    }

    @Override public ItemStack removeItem(int slot, int amount) {
        ItemStack result = m_8020_(slot).split(amount);
        if (!result.m_41619_()) m_6596_();
        return result;
    }

    /**
     * Does nothing in this stub, while Minecraft's SimpleContainer tells each listener added to
     * it.
     */
    @Override public void m_6596_() {}
}
