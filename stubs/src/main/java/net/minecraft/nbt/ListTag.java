// Stand-in for Minecraft ListTag: only the members this mod calls.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public final class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> list = new ArrayList<>();
    private byte type;

    @Override public byte getId() { return TAG_LIST; }

    public int getElementType() { return type; }

    @Override public Tag get(int index) { return list.get(index); }

    @Override public int size() { return list.size(); }

    @Override public Tag set(int index, Tag tag) {
        check(tag);
        return list.set(index, tag);
    }

    @Override public void add(int index, Tag tag) {
        check(tag);
        list.add(index, tag);
    }

    /**
     * The element type stays set after the last element goes, so a later tag of another type is
     * refused; the game's list resets its type once empty.
     */
    @Override public Tag remove(int index) { return list.remove(index); }

    private void check(Tag tag) {
        if (type != 0 && tag.getId() != type) throw new UnsupportedOperationException("Trying to add tag of type " + tag.getId() + " to list of " + type);
        type = tag.getId();
    }

    /** getCompound(index): an empty compound when the element is not one. */
    public CompoundTag m_128728_(int index) {
        return index >= 0 && index < list.size() && list.get(index) instanceof CompoundTag tag ? tag : new CompoundTag();
    }

    /** getString(index) */
    public String m_128778_(int index) {
        if (index < 0 || index >= list.size()) return "";
        Tag tag = list.get(index);
        return tag instanceof StringTag string ? string.getAsString() : tag.toString();
    }

    @Override public Tag m_6426_() {
        ListTag copy = new ListTag();
        for (Tag tag : list) copy.add(tag.m_6426_());
        return copy;
    }

    @Override public void write(DataOutput out) throws IOException {
        out.writeByte(list.isEmpty() ? 0 : type);
        out.writeInt(list.size());
        for (Tag tag : list) tag.write(out);
    }

    static ListTag readBody(DataInput in) throws IOException {
        byte type = in.readByte();
        int size = in.readInt();
        ListTag result = new ListTag();
        for (int i = 0; i < size; i++) result.add(Tag.read(type, in));
        return result;
    }

    @Override public String toString() {
        StringBuilder builder = new StringBuilder("[");
        for (int i = 0; i < list.size(); i++) builder.append(i == 0 ? "" : ",").append(list.get(i));
        return builder.append(']').toString();
    }
}
