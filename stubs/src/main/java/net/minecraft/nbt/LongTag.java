// Stand-in for Minecraft LongTag: only the members this mod calls.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public final class LongTag extends NumericTag {
    private final long value;

    private LongTag(long value) { this.value = value; }

    /**
     * A new tag each call, while the game reuses cached tags for small values.
     */
    public static LongTag valueOf(long value) { return new LongTag(value); }

    @Override public Long getAsNumber() { return value; }

    @Override public byte getId() { return 4; }

    @Override public void write(DataOutput out) throws IOException { out.writeLong(value); }

    @Override public String toString() { return value + "L"; }
}
