// Stand-in for TACZ StandInTacz: only the members this mod calls.
package com.tacz.guns;

import com.tacz.guns.api.item.IGun;
import com.tacz.guns.entity.EntityKineticBullet;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import java.util.Map;

/**
 * TACZ content: items tacz:modern_kinetic_gun (NBT GunId, GunCurrentAmmoCount, GunChambered) and tacz:ammo (NBT AmmoId),
 * entity tacz:bullet, and the gun table. A gun stack without GunId is the glock (empty magazine unless counted);
 * an ammo stack without AmmoId is tacz:9mm, so plain items from the console `give` work.
 */
public final class StandInTacz {
    private static final String GLOCK = "tacz:glock_17", M700 = "tacz:m700", AMMO_9MM = "tacz:9mm", AMMO_308 = "tacz:308";

    /** shootInterval in ticks; bolt = needs bolt() after each shot. */
    public record GunData(String id, String ammoId, int magazine, int shootInterval, float damage, boolean bolt) {}

    public static final Map<String, GunData> GUNS = Map.of(
            GLOCK, new GunData(GLOCK, AMMO_9MM, 17, 4, 5.0F, false),
            M700, new GunData(M700, AMMO_308, 5, 20, 15.0F, true));

    public static Item AMMO_ITEM;
    public static EntityType<EntityKineticBullet> BULLET;
    private static boolean done;

    public static final class GunItem extends Item implements IGun {
        public GunItem(Properties properties) { super(properties); }
    }

    /** Registers items and bullet type once. */
    public static synchronized void init() {
        if (done) return;
        done = true;
        Items.register(new ResourceLocation("tacz", "modern_kinetic_gun"), new GunItem(new Item.Properties().stacksTo(1)));
        AMMO_ITEM = Items.register(new ResourceLocation("tacz", "ammo"), new Item(new Item.Properties()));
        BULLET = Registry.register(BuiltInRegistries.ENTITY_TYPE, new ResourceLocation("tacz", "bullet"),
                EntityType.Builder.<EntityKineticBullet>of(EntityKineticBullet::new, MobCategory.MISC).m_20699_(0.1F, 0.1F).m_20712_("bullet"));
    }

    public static String gunId(ItemStack stack) { return text(stack, "GunId", GLOCK); }

    /** The stack's ammo id, or null when it is not an ammo stack. */
    public static String ammoId(ItemStack stack) {
        return AMMO_ITEM != null && !stack.m_41619_() && stack.m_41720_() == AMMO_ITEM ? text(stack, "AmmoId", AMMO_9MM) : null;
    }

    /** The table entry of a gun stack, null for non-guns and unknown ids. */
    public static GunData gunData(ItemStack stack) { return IGun.getIGunOrNull(stack) == null ? null : GUNS.get(gunId(stack)); }

    public static int ammoCount(ItemStack stack) { return stack.m_41783_() == null ? 0 : stack.m_41783_().m_128451_("GunCurrentAmmoCount"); }

    public static void setAmmoCount(ItemStack stack, int count) { stack.m_41784_().m_128405_("GunCurrentAmmoCount", count); }

    public static boolean chambered(ItemStack stack) { return stack.m_41783_() != null && stack.m_41783_().m_128471_("GunChambered"); }

    public static void setChambered(ItemStack stack, boolean value) { stack.m_41784_().m_128379_("GunChambered", value); }

    private static String text(ItemStack stack, String key, String fallback) {
        String value = stack.m_41783_() == null ? "" : stack.m_41783_().m_128461_(key);
        return value.isEmpty() ? fallback : value;
    }

    private StandInTacz() {}
}
