// Stand-in for Minecraft ContainerSynchronizer: only the members this mod calls.
package net.minecraft.world.inventory;

import net.minecraft.world.item.ItemStack;

/** Where a server menu sends the slots that changed: the client of the player who has it open. */
public interface ContainerSynchronizer {
    void sendSlotChange(AbstractContainerMenu menu, int slot, ItemStack stack);
}
