// Stand-in for Minecraft Inventory: only the members this mod calls.
package net.minecraft.world.entity.player;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

import java.util.Arrays;

/** Slots 0-8 the hotbar, 9-35 the rows, 36-39 armour (feet to head), 40 the off hand. */
public class Inventory implements Container {
    private static final int INVENTORY_SIZE = 36;
    private final ItemStack[] slots = new ItemStack[41];
    /** player */
    public final Player f_35978_;
    public int selected;
    private int timesChanged;

    public Inventory(Player player) {
        this.f_35978_ = player;
        Arrays.fill(slots, ItemStack.f_41583_);
    }

    @Override public int m_6643_() { return slots.length; }

    @Override public ItemStack m_8020_(int slot) { return slot >= 0 && slot < slots.length ? slots[slot] : ItemStack.f_41583_; }

    @Override public void m_6836_(int slot, ItemStack stack) { if (slot >= 0 && slot < slots.length) slots[slot] = stack; }

    @Override public ItemStack removeItem(int slot, int amount) { return m_8020_(slot).split(amount); }

    @Override public void m_6596_() { timesChanged++; }

    /**
     * The game gives an empty stack when selected is outside the hotbar 0-8; this stub indexes the
     * array directly, so 40 gives the off-hand item and 41 or more throws.
     */
    public ItemStack getSelected() { return slots[selected]; }

    public int getFreeSlot() {
        for (int i = 0; i < INVENTORY_SIZE; i++) if (slots[i].m_41619_()) return i;
        return -1;
    }

    private boolean hasRemainingSpace(ItemStack target, ItemStack stack) {
        return !target.m_41619_() && ItemStack.isSameItemSameTags(target, stack) && target.isStackable()
                && target.m_41613_() < target.getMaxStackSize();
    }

    private int slotWithRemainingSpace(ItemStack stack) {
        if (hasRemainingSpace(slots[selected], stack)) return selected;
        if (hasRemainingSpace(slots[40], stack)) return 40;
        for (int i = 0; i < INVENTORY_SIZE; i++) if (hasRemainingSpace(slots[i], stack)) return i;
        return -1;
    }

    private int addResource(ItemStack stack) {
        int slot = slotWithRemainingSpace(stack);
        if (slot < 0) slot = getFreeSlot();
        if (slot < 0) return stack.m_41613_();
        ItemStack target = slots[slot];
        int moved = Math.min(stack.m_41613_(), stack.getMaxStackSize() - (target.m_41619_() ? 0 : target.m_41613_()));
        if (target.m_41619_()) slots[slot] = stack.copyWithCount(moved);
        else target.grow(moved);
        return stack.m_41613_() - moved;
    }

    /** add: moves the stack in, shrinking it; true once all of it is in (or taken by a creative player). */
    public boolean m_36054_(ItemStack stack) {
        if (stack.m_41619_()) return false;
        if (stack.isDamaged()) {
            int slot = getFreeSlot();
            if (slot >= 0) {
                slots[slot] = stack.m_41777_();
                stack.m_41764_(0);
                return true;
            }
            if (f_35978_.m_150110_().f_35937_) {
                stack.m_41764_(0);
                return true;
            }
            return false;
        }
        int before;
        do {
            before = stack.m_41613_();
            stack.m_41764_(addResource(stack));
        } while (!stack.m_41619_() && stack.m_41613_() < before);
        if (stack.m_41613_() == before && f_35978_.m_150110_().f_35937_) {
            stack.m_41764_(0);
            return true;
        }
        return stack.m_41613_() < before;
    }
}
