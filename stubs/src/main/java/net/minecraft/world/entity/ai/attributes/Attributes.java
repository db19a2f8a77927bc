// Stand-in for Minecraft Attributes: only the members this mod calls.
package net.minecraft.world.entity.ai.attributes;

public final class Attributes {
    public static final Attribute MAX_HEALTH = new Attribute("generic.max_health", 20.0);
    public static final Attribute ATTACK_DAMAGE = new Attribute("generic.attack_damage", 2.0);
    public static final Attribute MOVEMENT_SPEED = new Attribute("generic.movement_speed", 0.7);
    public static final Attribute FOLLOW_RANGE = new Attribute("generic.follow_range", 32.0);
    public static final Attribute ARMOR = new Attribute("generic.armor", 0.0);

    private Attributes() {}
}
