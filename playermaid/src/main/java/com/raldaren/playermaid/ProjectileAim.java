/*
 * Computes the vertical aim offset for a projectile under constant gravity, using the low-angle
 * root of the ballistic quadratic and falling back to aiming straight at the target when no usable
 * solution exists.
 */
package com.raldaren.playermaid;

/** 弹道补偿的纯数学求解。 */
public final class ProjectileAim {
    private static final double EPSILON = 1.0E-6;

    /**
     * 求低角抛射解对应的竖直瞄准偏移（重力加速度取 0.05）。
     * 水平距离或初速度过小、没有实数解时直接瞄准目标高度差。
     */
    public static double verticalDelta(double startY, double targetY, double horizontal, double velocity) {
        double direct = targetY - startY;
        // Guards the later division by gravity times horizontal and degenerate zero-velocity
        // input.
        if (horizontal < EPSILON || velocity <= EPSILON) return direct;
        double gravity = 0.05D;
        double velocitySquared = velocity * velocity;
        // For velocity 1, horizontal 10 and height difference 0: 1 - 0.05 × (0.05 × 100) = 0.75. A
        // negative result means the target is out of reach at this speed.
        double discriminant = velocitySquared * velocitySquared - gravity * (gravity * horizontal * horizontal + 2.0D * direct * velocitySquared);
        if (discriminant < 0.0D) return direct;
        // The minus root gives the flatter trajectory; continuing the example, (1 - 0.866) / 0.5 ≈
        // 0.268, so the method returns about 2.68 blocks of extra height.
        double tangent = (velocitySquared - Math.sqrt(discriminant)) / (gravity * horizontal);
        if (!Double.isFinite(tangent)) return direct;
        return tangent * horizontal;
    }

    private ProjectileAim() {}
}
