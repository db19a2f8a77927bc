// Stand-in for Brigadier DoubleArgumentType: only the members this mod calls.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class DoubleArgumentType implements ArgumentType<Double> {
    private final double minimum;
    private final double maximum;

    private DoubleArgumentType(double minimum, double maximum) {
        this.minimum = minimum;
        this.maximum = maximum;
    }

    public static DoubleArgumentType doubleArg(double min, double max) {
        return new DoubleArgumentType(min, max);
    }

    public static double getDouble(CommandContext<?> context, String name) {
        return context.getArgument(name, Double.class);
    }

    @Override
    public Double parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        double value = reader.readDouble();
        if (value < minimum) {
            reader.setCursor(start);
            throw CommandSyntaxException.BUILT_IN_EXCEPTIONS.doubleTooLow().createWithContext(reader, value, minimum);
        }
        if (value > maximum) {
            reader.setCursor(start);
            throw CommandSyntaxException.BUILT_IN_EXCEPTIONS.doubleTooHigh().createWithContext(reader, value, maximum);
        }
        return value;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DoubleArgumentType d && d.minimum == minimum && d.maximum == maximum;
    }

    @Override
    public int hashCode() {
        return Double.hashCode(minimum) * 31 + Double.hashCode(maximum);
    }

    @Override
    public String toString() {
        // Always shows both bounds, unlike Brigadier, which prints double() for the full range and
        // double(min) when only the minimum is set.
        return "double(" + minimum + ", " + maximum + ")";
    }
}
