// Stand-in for Minecraft Fluid: only the members this mod calls.
package net.minecraft.world.level.material;

public class Fluid {
    private final String name;

    public Fluid(String name) { this.name = name; }

    @Override public String toString() { return name; }
}
