// Stand-in for Minecraft RandomSource: only the members this mod calls.
package net.minecraft.util;

import java.util.Random;

public final class RandomSource {
    private final Random random;

    private RandomSource(long seed) { this.random = new Random(seed); }

    public static RandomSource create(long seed) { return new RandomSource(seed); }

    /** nextDouble */
    public double m_188500_() { return random.nextDouble(); }

    /** nextInt(bound) */
    public int m_188503_(int bound) { return random.nextInt(bound); }

    public double nextGaussian() { return random.nextGaussian(); }
}
