// Stand-in for Minecraft DamageTypeTags: only the members this mod calls.
package net.minecraft.tags;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageType;

/**
 * Tags here hold only the damage types that DamageTypes adds when it loads, unlike Minecraft,
 * where tag contents come from data packs.
 */
public final class DamageTypeTags {
    /** IS_EXPLOSION */
    public static final TagKey<DamageType> f_268415_ = tag("is_explosion");
    /** IS_FIRE */
    public static final TagKey<DamageType> f_268745_ = tag("is_fire");
    /** IS_PROJECTILE */
    public static final TagKey<DamageType> f_268524_ = tag("is_projectile");
    /** IS_FALL */
    public static final TagKey<DamageType> f_268549_ = tag("is_fall");
    /** IS_DROWNING */
    public static final TagKey<DamageType> f_268581_ = tag("is_drowning");
    /** WITCH_RESISTANT_TO: the magic damage types */
    public static final TagKey<DamageType> f_268731_ = tag("witch_resistant_to");

    private static TagKey<DamageType> tag(String name) {
        return TagKey.create(ResourceKey.createRegistryKey(new ResourceLocation("minecraft", "damage_type")), new ResourceLocation("minecraft", name));
    }

    private DamageTypeTags() {}
}
