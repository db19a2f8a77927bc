// Stand-in for Forge Capability: only the members this mod calls.
package net.minecraftforge.common.capabilities;

public final class Capability<T> {
    private final String name;

    public Capability(String name) { this.name = name; }

    @Override public String toString() { return "Capability[" + name + "]"; }
}
