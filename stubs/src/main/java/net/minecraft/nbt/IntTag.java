// Stand-in for Minecraft IntTag: only the members this mod calls.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public final class IntTag extends NumericTag {
    private final int value;

    private IntTag(int value) { this.value = value; }

    /**
     * A new tag each call, while the game reuses cached tags for small values.
     */
    public static IntTag valueOf(int value) { return new IntTag(value); }

    @Override public Integer getAsNumber() { return value; }

    @Override public byte getId() { return 3; }

    @Override public void write(DataOutput out) throws IOException { out.writeInt(value); }

    @Override public String toString() { return value + ""; }
}
