// Stand-in for Minecraft DamageTypes: only the members this mod calls.
package net.minecraft.world.damagesource;

import net.minecraft.tags.DamageTypeTags;

/**
 * These are plain objects built here, each joining at most one tag, whereas Minecraft's constants
 * are registry keys.
 */
public final class DamageTypes {
    public static final DamageType GENERIC = DamageType.of("generic");
    public static final DamageType PLAYER_ATTACK = DamageType.of("player");
    public static final DamageType ARROW = DamageType.of("arrow", DamageTypeTags.f_268524_);
    public static final DamageType EXPLOSION = DamageType.of("explosion", DamageTypeTags.f_268415_);
    public static final DamageType IN_FIRE = DamageType.of("inFire", DamageTypeTags.f_268745_);
    public static final DamageType FALL = DamageType.of("fall", DamageTypeTags.f_268549_);
    public static final DamageType DROWN = DamageType.of("drown", DamageTypeTags.f_268581_);
    public static final DamageType MAGIC = DamageType.of("magic", DamageTypeTags.f_268731_);

    private DamageTypes() {}
}
