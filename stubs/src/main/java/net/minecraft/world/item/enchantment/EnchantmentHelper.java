// Stand-in for Minecraft EnchantmentHelper: only the members this mod calls.
package net.minecraft.world.item.enchantment;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.item.ItemStack;

public final class EnchantmentHelper {
    /** getItemEnchantmentLevel: read from the stack's "Enchantments" list. */
    public static int m_44843_(Enchantment enchantment, ItemStack stack) {
        if (stack.m_41619_() || !stack.m_41782_()) return 0;
        ListTag list = stack.m_41783_().m_128437_("Enchantments", 10);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag entry = list.m_128728_(i);
            // No upper cap of 255, unlike Minecraft.
            if (enchantment.getId().toString().equals(entry.m_128461_("id"))) return Math.max(0, entry.m_128451_("lvl"));
        }
        return 0;
    }

    private EnchantmentHelper() {}
}
