// Stand-in for Minecraft Abilities: only the members this mod calls.
package net.minecraft.world.entity.player;

public class Abilities {
    public boolean invulnerable;
    public boolean mayfly;
    /** instabuild: creative building, nothing used up. */
    public boolean f_35937_;
}
