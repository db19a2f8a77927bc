// Stand-in for Minecraft Mth: only the members this mod calls.
package net.minecraft.util;

public final class Mth {
    /** atan2 */
    public static double m_14136_(double y, double x) { return Math.atan2(y, x); }

    public static double clamp(double value, double min, double max) { return value < min ? min : Math.min(value, max); }

    public static int clamp(int value, int min, int max) { return value < min ? min : Math.min(value, max); }

    private Mth() {}
}
