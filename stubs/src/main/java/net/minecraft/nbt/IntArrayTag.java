// Stand-in for Minecraft IntArrayTag: only the members this mod calls.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;

public final class IntArrayTag implements Tag {
    private final int[] values;

    public IntArrayTag(int[] values) { this.values = values; }

    public int[] getAsIntArray() { return values; }

    @Override public byte getId() { return TAG_INT_ARRAY; }

    @Override public Tag m_6426_() { return new IntArrayTag(values.clone()); }

    @Override public void write(DataOutput out) throws IOException {
        out.writeInt(values.length);
        for (int value : values) out.writeInt(value);
    }

    @Override public String toString() { return "[I;" + Arrays.toString(values).replaceAll("[\\[\\] ]", "") + "]"; }

    @Override public boolean equals(Object o) { return o instanceof IntArrayTag other && Arrays.equals(values, other.values); }

    @Override public int hashCode() { return Arrays.hashCode(values); }
}
