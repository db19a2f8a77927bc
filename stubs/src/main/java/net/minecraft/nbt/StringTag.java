// Stand-in for Minecraft StringTag: only the members this mod calls.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public final class StringTag implements Tag {
    private final String value;

    private StringTag(String value) { this.value = value; }

    /** valueOf */
    public static StringTag m_129297_(String value) { return new StringTag(value); }

    @Override public byte getId() { return TAG_STRING; }

    @Override public Tag m_6426_() { return this; }

    @Override public void write(DataOutput out) throws IOException { out.writeUTF(value); }

    public String getAsString() { return value; }

    /**
     * Escapes only double quotes, while the game also escapes backslashes and may quote with
     * single quotes.
     */
    @Override public String toString() { return '"' + value.replace("\"", "\\\"") + '"'; }

    @Override public boolean equals(Object o) { return o instanceof StringTag other && value.equals(other.value); }

    @Override public int hashCode() { return value.hashCode(); }
}
