// Stand-in for Minecraft ParticleOptions: only the members this mod calls.
package net.minecraft.core.particles;

public interface ParticleOptions {
}
