// Stand-in for Minecraft AbstractContainerMenu: only the members this mod calls.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractContainerMenu {
    /** slots */
    public final List<Slot> f_38839_ = new ArrayList<>();
    private final List<ItemStack> lastSlots = new ArrayList<>();
    private final MenuType<?> menuType;
    /** containerId */
    public final int f_38840_;
    private ItemStack carried = ItemStack.f_41583_;
    private ContainerSynchronizer synchronizer;

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.f_38840_ = containerId;
    }

    public MenuType<?> getType() { return menuType; }

    /** addSlot */
    protected Slot m_38897_(Slot slot) {
        slot.index = f_38839_.size();
        f_38839_.add(slot);
        lastSlots.add(ItemStack.f_41583_);
        return slot;
    }

    /** stillValid */
    public abstract boolean m_6875_(Player player);

    /** quickMoveStack */
    public abstract ItemStack m_7648_(Player player, int index);

    public void setSynchronizer(ContainerSynchronizer value) { this.synchronizer = value; }

    /** broadcastChanges: every slot that changed since last time goes to the synchronizer. */
    public void m_38946_() {
        // Only slots are compared and sent here; the real broadcastChanges also syncs the carried
        // stack and the data slots.
        for (int i = 0; i < f_38839_.size(); i++) {
            ItemStack current = f_38839_.get(i).m_7993_();
            ItemStack last = lastSlots.get(i);
            if (current.m_41613_() != last.m_41613_() || !ItemStack.isSameItemSameTags(current, last) || current.getDamageValue() != last.getDamageValue()) {
                ItemStack copy = current.m_41777_();
                lastSlots.set(i, copy);
                if (synchronizer != null) synchronizer.sendSlotChange(this, i, copy.m_41777_());
            }
        }
    }

    public ItemStack getCarried() { return carried; }

    /** Closing: what the cursor holds goes back to the player. */
    public void removed(Player player) {
        if (!carried.m_41619_()) {
            if (!player.m_36356_(carried)) player.m_36176_(carried, false);
            carried = ItemStack.f_41583_;
        }
    }

    /** A click on a slot: a plain click picks up, puts down or swaps with the cursor; a shift-click moves the stack across. */
    public void clicked(int slotId, int button, ClickType type, Player player) {
        // Real menus drop the cursor stack on a click outside the window (slot -999) and handle
        // every click type; here out-of-range ids and all types but PICKUP and QUICK_MOVE do
        // nothing.
        if (slotId < 0 || slotId >= f_38839_.size()) return;
        Slot slot = f_38839_.get(slotId);
        if (type == ClickType.QUICK_MOVE) {
            if (!slot.mayPickup(player)) return;
            ItemStack moved = m_7648_(player, slotId);
            while (!moved.m_41619_() && slot.m_7993_().m_150930_(moved.m_41720_())) moved = m_7648_(player, slotId);
            return;
        }
        if (type != ClickType.PICKUP) return;
        ItemStack inSlot = slot.m_7993_();
        if (carried.m_41619_()) {
            if (inSlot.m_41619_() || !slot.mayPickup(player)) return;
            int amount = button == 0 ? inSlot.m_41613_() : (inSlot.m_41613_() + 1) / 2;
            ItemStack taken = slot.remove(amount);
            carried = taken;
            slot.m_142406_(player, taken);
        } else if (slot.m_5857_(carried)) {
            if (inSlot.m_41619_()) {
                int amount = Math.min(button == 0 ? carried.m_41613_() : 1, slot.m_5866_(carried));
                slot.m_5852_(carried.split(amount));
            } else if (ItemStack.isSameItemSameTags(inSlot, carried)) {
                int amount = Math.min(button == 0 ? carried.m_41613_() : 1, slot.m_5866_(carried) - inSlot.m_41613_());
                if (amount > 0) {
                    inSlot.grow(amount);
                    carried.m_41774_(amount);
                    slot.m_6654_();
                }
            } else if (carried.m_41613_() <= slot.m_5866_(carried)) {
                ItemStack taken = slot.remove(inSlot.m_41613_());
                slot.m_5852_(carried);
                carried = taken;
            }
        }
        if (carried.m_41619_()) carried = ItemStack.f_41583_;
    }

    /** moveItemStackTo: onto matching stacks first, then into the first empty slot that takes it. */
    protected boolean m_38903_(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        if (stack.isStackable()) {
            for (int i = reverse ? end - 1 : start; !stack.m_41619_() && (reverse ? i >= start : i < end); i += reverse ? -1 : 1) {
                Slot slot = f_38839_.get(i);
                ItemStack target = slot.m_7993_();
                if (target.m_41619_() || !ItemStack.isSameItemSameTags(stack, target)) continue;
                int max = slot.m_5866_(stack);
                int total = target.m_41613_() + stack.m_41613_();
                if (total <= max) {
                    stack.m_41764_(0);
                    target.m_41764_(total);
                    slot.m_6654_();
                    moved = true;
                } else if (target.m_41613_() < max) {
                    stack.m_41774_(max - target.m_41613_());
                    target.m_41764_(max);
                    slot.m_6654_();
                    moved = true;
                }
            }
        }
        if (!stack.m_41619_()) {
            for (int i = reverse ? end - 1 : start; reverse ? i >= start : i < end; i += reverse ? -1 : 1) {
                Slot slot = f_38839_.get(i);
                if (!slot.m_7993_().m_41619_() || !slot.m_5857_(stack)) continue;
                int max = slot.m_5866_(stack);
                slot.m_5852_(stack.split(Math.min(max, stack.m_41613_())));
                moved = true;
                break;
            }
        }
        return moved;
    }
}
