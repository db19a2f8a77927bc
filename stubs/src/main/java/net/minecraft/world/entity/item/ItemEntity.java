// Stand-in for Minecraft ItemEntity: only the members this mod calls.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** A stack lying in the world; a player touching it picks up what fits once the pickup delay is over. */
public class ItemEntity extends Entity {
    private ItemStack item = ItemStack.f_41583_;
    private int pickupDelay;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) { super(type, level); }

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(EntityType.ITEM, level);
        m_6034_(x, y, z);
        this.item = stack;
    }

    /** getItem */
    public ItemStack m_32055_() { return item; }

    /** setItem */
    public void m_32045_(ItemStack stack) { this.item = stack; }

    public void setPickUpDelay(int ticks) { this.pickupDelay = ticks; }

    /** hasPickUpDelay */
    public boolean m_32063_() { return pickupDelay > 0; }

    /**
     * Unlike Minecraft, nothing despawns after five minutes and nearby stacks never merge.
     */
    @Override public void m_8119_() {
        super.m_8119_();
        if (pickupDelay > 0) pickupDelay--;
        if (item.m_41619_()) m_146870_();
    }

    /** playerTouch */
    @Override public void m_6123_(Player player) {
        if (!m_6084_() || m_32063_()) return;
        player.m_150109_().m_36054_(item);
        if (item.m_41619_()) m_146870_();
    }
}
