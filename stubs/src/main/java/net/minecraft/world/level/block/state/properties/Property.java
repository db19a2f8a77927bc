// Stand-in for Minecraft Property: only the members this mod calls.
package net.minecraft.world.level.block.state.properties;

import java.util.Collection;
import java.util.Optional;

/**
 * Identity equality here; Minecraft's Property equals compares name and type.
 */
public abstract class Property<T extends Comparable<T>> {
    private final String name;
    private final Class<T> type;

    protected Property(String name, Class<T> type) {
        this.name = name;
        this.type = type;
    }

    public String getName() { return name; }

    public abstract Collection<T> getPossibleValues();

    public abstract Optional<T> getValue(String text);

    @Override public String toString() { return name; }
}
