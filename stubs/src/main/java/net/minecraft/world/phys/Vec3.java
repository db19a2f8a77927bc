// Stand-in for Minecraft Vec3: only the members this mod calls.
package net.minecraft.world.phys;

public class Vec3 {
    public static final Vec3 ZERO = new Vec3(0, 0, 0);
    /** x */
    public final double f_82479_;
    /** y */
    public final double f_82480_;
    /** z */
    public final double f_82481_;

    public Vec3(double x, double y, double z) {
        this.f_82479_ = x;
        this.f_82480_ = y;
        this.f_82481_ = z;
    }

    public static Vec3 atCenter(net.minecraft.core.Vec3i pos) {
        return new Vec3(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5);
    }

    /** add */
    public Vec3 m_82520_(double x, double y, double z) { return new Vec3(f_82479_ + x, f_82480_ + y, f_82481_ + z); }

    /** subtract */
    public Vec3 m_82546_(Vec3 other) { return new Vec3(f_82479_ - other.f_82479_, f_82480_ - other.f_82480_, f_82481_ - other.f_82481_); }

    public Vec3 scale(double factor) { return new Vec3(f_82479_ * factor, f_82480_ * factor, f_82481_ * factor); }

    public double length() { return Math.sqrt(f_82479_ * f_82479_ + f_82480_ * f_82480_ + f_82481_ * f_82481_); }

    public Vec3 normalize() {
        double length = length();
        return length < 1.0E-4 ? ZERO : new Vec3(f_82479_ / length, f_82480_ / length, f_82481_ / length);
    }

    @Override public String toString() { return "(" + f_82479_ + ", " + f_82480_ + ", " + f_82481_ + ")"; }
}
