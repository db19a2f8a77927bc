/*
 * Holds shared tick timings, ranges, cooldowns and damage factors for maid work and combat
 * behaviour. Tick values follow Minecraft's 20 ticks per second.
 */
package com.raldaren.playermaid;

public final class WorkConstants {
    /**
     * Refreshing every 20 ticks with a 60-tick duration lets an effect survive two missed
     * refreshes before it runs out.
     */
    public static final int EFFECT_REFRESH_INTERVAL_TICKS = 20;
    public static final int EFFECT_DURATION_TICKS = 60;

    public static final int AUTO_ACTION_INTERVAL_TICKS = 20;
    /**
     * 1200 ticks is 60 seconds at 20 ticks per second.
     */
    public static final int REQUEST_TIMEOUT_TICKS = 1200;

    public static final double COMBAT_RANGE = 3.0D;
    /**
     * A readiness fraction with a 0.0 to 1.0 range, so 0.95 is just short of full.
     */
    public static final float COMBAT_READY_STRENGTH = 0.95F;
    public static final double RANGED_RANGE = 24.0D;
    public static final double TRIDENT_RANGE = 16.0D;
    public static final double DANMAKU_RANGE = 24.0D;
    public static final double GUN_RANGE = 32.0D;
    public static final double SPELL_RANGE = 24.0D;
    public static final int BOW_COOLDOWN_TICKS = 20;
    public static final int CROSSBOW_COOLDOWN_TICKS = 25;
    public static final int TRIDENT_COOLDOWN_TICKS = 24;
    public static final int DANMAKU_COOLDOWN_TICKS = 20;
    public static final float DANMAKU_DAMAGE = 4.0F;
    public static final float DANMAKU_VELOCITY = 1.8F;

    public static final double ANIMAL_RANGE = 8.0D;

    public static final double EXTINGUISH_ENTITY_RANGE = 8.0D;
    public static final int EXTINGUISH_BLOCK_RANGE = 4;

    public static final int TORCH_SEARCH_RADIUS = 3;
    public static final int TORCH_MAX_LIGHT = 7;

    /**
     * Scales damage. For example, 4.0 becomes 5.4.
     */
    public static final float COMBAT_DAMAGE_MULTIPLIER = 1.35F;

    private WorkConstants() {
    }
}
