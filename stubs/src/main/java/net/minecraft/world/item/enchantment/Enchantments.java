// Stand-in for Minecraft Enchantments: only the members this mod calls.
package net.minecraft.world.item.enchantment;

import net.minecraft.resources.ResourceLocation;

public final class Enchantments {
    /** INFINITY_ARROWS */
    public static final Enchantment f_44952_ = of("infinity");
    /** LOYALTY */
    public static final Enchantment f_44955_ = of("loyalty");
    /** RIPTIDE */
    public static final Enchantment f_44957_ = of("riptide");
    /** QUICK_CHARGE */
    public static final Enchantment f_44960_ = of("quick_charge");
    /** PIERCING */
    public static final Enchantment f_44961_ = of("piercing");
    /** POWER_ARROWS */
    public static final Enchantment f_44988_ = of("power");
    /** PUNCH_ARROWS */
    public static final Enchantment f_44989_ = of("punch");
    /** FLAMING_ARROWS */
    public static final Enchantment f_44990_ = of("flame");

    /**
     * These enchantments are built but never registered, while Minecraft keeps each one in the
     * enchantment registry.
     */
    private static Enchantment of(String name) { return new Enchantment(new ResourceLocation("minecraft", name)); }

    private Enchantments() {}
}
