// Stand-in for Touhou Little Maid BaubleManager: only the members this mod calls.
package com.github.tartaricacid.touhoulittlemaid.item.bauble;

import com.github.tartaricacid.touhoulittlemaid.api.bauble.IMaidBauble;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import java.util.HashMap;
import java.util.Map;

/** Which items are maid baubles. */
public final class BaubleManager {
    private static final Map<Item, IMaidBauble> BAUBLES = new HashMap<>();

    public static void bind(Item item, IMaidBauble bauble) { BAUBLES.put(item, bauble); }

    /** The bauble the stack is, or null when it is none. */
    public static IMaidBauble getBauble(ItemStack stack) { return stack.m_41619_() ? null : BAUBLES.get(stack.m_41720_()); }

    private BaubleManager() {}
}
