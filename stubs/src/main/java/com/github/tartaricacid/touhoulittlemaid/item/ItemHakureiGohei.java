// Stand-in for Touhou Little Maid ItemHakureiGohei: only the members this mod calls.
package com.github.tartaricacid.touhoulittlemaid.item;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** The gohei a maid fires danmaku with. */
public class ItemHakureiGohei extends Item {
    public ItemHakureiGohei() { super(new Item.Properties().durability(300)); }

    public static boolean isGohei(ItemStack stack) { return stack.m_41720_() instanceof ItemHakureiGohei; }
}
