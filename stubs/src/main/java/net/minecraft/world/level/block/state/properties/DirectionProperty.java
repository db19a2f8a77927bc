// Stand-in for Minecraft DirectionProperty: only the members this mod calls.
package net.minecraft.world.level.block.state.properties;

import net.minecraft.core.Direction;

import java.util.Collection;
import java.util.List;
import java.util.Optional;

public final class DirectionProperty extends Property<Direction> {
    private final List<Direction> values;

    private DirectionProperty(String name, List<Direction> values) {
        super(name, Direction.class);
        this.values = values;
    }

    public static DirectionProperty create(String name, Direction... values) { return new DirectionProperty(name, List.of(values)); }

    @Override public Collection<Direction> getPossibleValues() { return values; }

    @Override public Optional<Direction> getValue(String text) {
        return values.stream().filter(d -> d.getName().equals(text)).findFirst();
    }
}
