// Stand-in for Minecraft Container: only the members this mod calls.
package net.minecraft.world;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.item.ItemStack;

public interface Container {
    /** getContainerSize */
    int m_6643_();

    /** getItem */
    ItemStack m_8020_(int slot);

    /** setItem */
    void m_6836_(int slot, ItemStack stack);

    ItemStack removeItem(int slot, int amount);

    /** setChanged */
    void m_6596_();

    default int getMaxStackSize() { return 64; }

    default boolean canPlaceItem(int slot, ItemStack stack) { return true; }

    /** The stacks that are not empty, each with its slot, as the game saves a container. */
    default ListTag saveItems() {
        ListTag list = new ListTag();
        for (int i = 0; i < m_6643_(); i++) {
            if (m_8020_(i).m_41619_()) continue;
            CompoundTag entry = m_8020_(i).save(new CompoundTag());
            entry.putByte("Slot", (byte) i);
            list.add(entry);
        }
        return list;
    }

    /** Empties the container, then puts back the saved stacks. */
    default void loadItems(ListTag list) {
        for (int i = 0; i < m_6643_(); i++) m_6836_(i, ItemStack.f_41583_);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag entry = list.m_128728_(i);
            int slot = entry.getByte("Slot") & 255;
            if (slot < m_6643_()) m_6836_(slot, ItemStack.of(entry));
        }
    }
}
