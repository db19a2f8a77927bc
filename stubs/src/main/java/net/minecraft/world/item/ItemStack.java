// Stand-in for Minecraft ItemStack: only the members this mod calls.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

import java.util.Objects;
import java.util.function.Consumer;

public final class ItemStack {
    /** EMPTY */
    public static final ItemStack f_41583_ = new ItemStack((ItemLike) null, 0);

    private final Item item;
    private int count;
    private CompoundTag tag;

    public ItemStack(ItemLike item) { this(item, 1); }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.m_5456_();
        this.count = count;
    }

    /** getItem */
    public Item m_41720_() { return m_41619_() ? Items.AIR : item; }

    /** isEmpty */
    public boolean m_41619_() { return this == f_41583_ || item == null || item == Items.AIR || count <= 0; }

    /** getCount */
    public int m_41613_() { return m_41619_() ? 0 : count; }

    /** setCount */
    public void m_41764_(int value) { this.count = value; }

    /** shrink */
    public void m_41774_(int amount) { this.count -= amount; }

    public void grow(int amount) { this.count += amount; }

    /** copy */
    public ItemStack m_41777_() {
        if (m_41619_()) return f_41583_;
        ItemStack copy = new ItemStack(item, count);
        if (tag != null) copy.tag = tag.m_6426_();
        return copy;
    }

    public ItemStack copyWithCount(int value) {
        ItemStack copy = m_41777_();
        if (!copy.m_41619_()) copy.m_41764_(value);
        return copy;
    }

    public ItemStack split(int amount) {
        int taken = Math.min(amount, m_41613_());
        ItemStack result = copyWithCount(taken);
        m_41774_(taken);
        return result;
    }

    /** hasTag */
    public boolean m_41782_() { return !m_41619_() && tag != null && !tag.m_128456_(); }

    /** getTag */
    public CompoundTag m_41783_() { return tag; }

    /** getOrCreateTag */
    public CompoundTag m_41784_() {
        if (tag == null) tag = new CompoundTag();
        return tag;
    }

    /** is(Item) */
    public boolean m_150930_(Item other) { return m_41720_() == other; }

    /** is(tag) */
    public boolean m_204117_(TagKey<Item> tagKey) { return tagKey.contains(m_41720_()); }

    /** isEdible */
    public boolean m_41614_() { return m_41720_().isEdible(); }

    public int getMaxStackSize() { return m_41720_().getMaxStackSize(); }

    public boolean isStackable() { return getMaxStackSize() > 1 && !isDamaged(); }

    public int getMaxDamage() { return m_41720_().getMaxDamage(); }

    /** isDamageableItem */
    public boolean m_41763_() { return !m_41619_() && m_41720_().canBeDepleted() && !(tag != null && tag.m_128471_("Unbreakable")); }

    public boolean isDamaged() { return m_41763_() && getDamageValue() > 0; }

    public int getDamageValue() { return tag == null ? 0 : tag.m_128451_("Damage"); }

    public void setDamageValue(int value) { m_41784_().m_128405_("Damage", Math.max(0, value)); }

    /** hurtAndBreak: wears the item; at its durability it breaks, is shrunk by one and the callback runs. */
    public <T extends LivingEntity> void m_41622_(int amount, T entity, Consumer<T> onBroken) {
        if (!m_41763_() || entity instanceof Player player && player.m_150110_().f_35937_) return;
        // Unlike the real method, Unbreaking never cancels any wear here, and calls on the client
        // side wear the item too.
        int damage = getDamageValue() + amount;
        if (damage >= getMaxDamage()) {
            onBroken.accept(entity);
            m_41774_(1);
            setDamageValue(0);
        } else {
            setDamageValue(damage);
        }
    }

    /** getHoverName: the custom name when one is set, else the item's name. */
    public Component m_41786_() {
        if (tag != null && tag.m_128469_("display").m_128441_("Name")) {
            // The real method parses the stored Name as JSON text; here the raw string becomes a
            // literal component.
            return Component.m_237113_(tag.m_128469_("display").m_128461_("Name"));
        }
        return Component.m_237113_(m_41720_().getDisplayName());
    }

    public static boolean isSameItemSameTags(ItemStack a, ItemStack b) {
        if (a.m_41720_() != b.m_41720_()) return false;
        // Here an empty tag counts as no tag; the real check compares the raw tags, so an empty
        // tag and no tag differ there.
        CompoundTag ta = a.m_41782_() ? a.tag : null;
        CompoundTag tb = b.m_41782_() ? b.tag : null;
        return Objects.equals(ta, tb);
    }

    /** matches: both empty, or the same item, count and tag. */
    public static boolean m_41728_(ItemStack a, ItemStack b) {
        if (a.m_41619_() || b.m_41619_()) return a.m_41619_() && b.m_41619_();
        return a.m_41613_() == b.m_41613_() && isSameItemSameTags(a, b);
    }

    public CompoundTag save(CompoundTag out) {
        out.m_128359_("id", BuiltInRegistries.f_257033_.m_7981_(m_41720_()).toString());
        out.putByte("Count", (byte) m_41613_());
        if (m_41782_()) out.m_128365_("tag", tag.m_6426_());
        return out;
    }

    public static ItemStack of(CompoundTag in) {
        Item item = BuiltInRegistries.f_257033_.get(ResourceLocation.m_135820_(in.m_128461_("id")));
        if (item == null || item == Items.AIR) return f_41583_;
        ItemStack stack = new ItemStack(item, in.getByte("Count"));
        if (in.m_128441_("tag")) stack.tag = in.m_128469_("tag").m_6426_();
        return stack;
    }

    /** "count item", and how worn it is once damaged. */
    @Override public String toString() { return m_41613_() + " " + m_41720_() + (isDamaged() ? " (damage " + getDamageValue() + "/" + getMaxDamage() + ")" : ""); }
}
