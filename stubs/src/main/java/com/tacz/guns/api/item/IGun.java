// Stand-in for TACZ IGun: only the members this mod calls.
package com.tacz.guns.api.item;

import net.minecraft.world.item.ItemStack;

/** Marks a gun item; implemented by StandInTacz.GunItem. */
public interface IGun {
    /** The stack's gun, or null when the stack is not a gun. */
    static IGun getIGunOrNull(ItemStack stack) {
        return stack != null && stack.m_41720_() instanceof IGun gun ? gun : null;
    }
}
