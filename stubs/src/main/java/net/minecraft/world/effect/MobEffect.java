// Stand-in for Minecraft MobEffect: only the members this mod calls.
package net.minecraft.world.effect;

public class MobEffect {
    private final String name;
    private final boolean beneficial;

    public MobEffect(String name, boolean beneficial) {
        this.name = name;
        this.beneficial = beneficial;
    }

    @Override public String toString() { return name; }
}
