// Stand-in for Touhou Little Maid BaubleItemHandler: only the members this mod calls.
package com.github.tartaricacid.touhoulittlemaid.entity.passive;

import com.github.tartaricacid.touhoulittlemaid.item.bauble.BaubleManager;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.ItemStackHandler;

/** A maid's nine bauble slots: one bauble each. */
public class BaubleItemHandler extends ItemStackHandler {
    public BaubleItemHandler(int size) { super(size); }

    @Override public boolean isItemValid(int slot, ItemStack stack) { return BaubleManager.getBauble(stack) != null; }

    @Override public int getSlotLimit(int slot) { return 1; }
}
