// Stand-in for Minecraft Container: only the members this mod calls.
package net.minecraft.world;

import net.minecraft.world.entity.player.Player;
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

    default boolean stillValid(Player player) { return true; }

    default boolean canPlaceItem(int slot, ItemStack stack) { return true; }

    default boolean isEmpty() {
        for (int i = 0; i < m_6643_(); i++) if (!m_8020_(i).m_41619_()) return false;
        return true;
    }
}
