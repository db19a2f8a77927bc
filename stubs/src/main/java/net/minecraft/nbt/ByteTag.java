// Stand-in for Minecraft ByteTag: only the members this mod calls.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public final class ByteTag extends NumericTag {
    private final byte value;

    private ByteTag(byte value) { this.value = value; }

    /**
     * A new tag each call, while the game caches all 256 byte tags.
     */
    public static ByteTag valueOf(byte value) { return new ByteTag(value); }

    @Override public Byte getAsNumber() { return value; }

    @Override public byte getId() { return 1; }

    @Override public void write(DataOutput out) throws IOException { out.writeByte((int) value); }

    @Override public String toString() { return value + "b"; }
}
