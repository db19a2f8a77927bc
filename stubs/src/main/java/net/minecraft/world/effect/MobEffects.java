// Stand-in for Minecraft MobEffects: only the members this mod calls.
package net.minecraft.world.effect;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class MobEffects {
    /** MOVEMENT_SPEED */
    public static final MobEffect f_19596_ = register("speed", true);
    /** DIG_SPEED */
    public static final MobEffect f_19598_ = register("haste", true);
    /** DAMAGE_BOOST */
    public static final MobEffect f_19600_ = register("strength", true);
    /** REGENERATION */
    public static final MobEffect f_19605_ = register("regeneration", true);
    /** DAMAGE_RESISTANCE */
    public static final MobEffect f_19606_ = register("resistance", true);
    /** FIRE_RESISTANCE */
    public static final MobEffect f_19607_ = register("fire_resistance", true);
    /** NIGHT_VISION */
    public static final MobEffect f_19611_ = register("night_vision", true);
    /** ABSORPTION */
    public static final MobEffect f_19617_ = register("absorption", true);
    /** LUCK */
    public static final MobEffect f_19621_ = register("luck", true);

    /**
     * Effects get only a name and a beneficial flag here, while Minecraft's take a category and a
     * colour.
     */
    private static MobEffect register(String name, boolean beneficial) {
        return Registry.register(BuiltInRegistries.MOB_EFFECT, new ResourceLocation("minecraft", name), new MobEffect(name, beneficial));
    }

    private MobEffects() {}
}
