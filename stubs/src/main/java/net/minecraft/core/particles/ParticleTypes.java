// Stand-in for Minecraft ParticleTypes: only the members this mod calls.
package net.minecraft.core.particles;

/** Particles are only the game's output; these are markers with no effect. */
public final class ParticleTypes {
    /** HEART */
    public static final ParticleOptions f_123750_ = new ParticleOptions() {};
    /** TOTEM_OF_UNDYING */
    public static final ParticleOptions f_123767_ = new ParticleOptions() {};
    /** END_ROD */
    public static final ParticleOptions f_123808_ = new ParticleOptions() {};

    private ParticleTypes() {}
}
