// Stand-in for Minecraft Mth: only the members this mod calls.
package net.minecraft.util;

public final class Mth {
    /** RAD_TO_DEG */
    public static final float f_144834_ = 57.295776F;

    /** atan2 */
    public static double m_14136_(double y, double x) { return Math.atan2(y, x); }

    private Mth() {}
}
