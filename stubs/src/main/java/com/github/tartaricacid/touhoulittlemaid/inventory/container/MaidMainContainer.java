// Stand-in for Touhou Little Maid MaidMainContainer: only the members this mod calls.
package com.github.tartaricacid.touhoulittlemaid.inventory.container;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.github.tartaricacid.touhoulittlemaid.init.StandInContent;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.SlotItemHandler;

/** The maid's main GUI: her 36 inventory slots above the player's 36. */
public class MaidMainContainer extends AbstractMaidContainer {
    private static final int MAID_SLOTS = 36;

    public MaidMainContainer(int id, Inventory inventory, EntityMaid maid) {
        super(StandInContent.MAID_MAIN_CONTAINER, id, maid);
        for (int i = 0; i < MAID_SLOTS; i++) m_38897_(new SlotItemHandler(maid.getMaidInv(), i, 8 + i % 9 * 18, 18 + i / 9 * 18));
        for (int i = 0; i < 36; i++) m_38897_(new Slot(inventory, i, 8 + i % 9 * 18, 104 + i / 9 * 18));
    }

    /** The client's menu: the maid found in the client's level by the entity id the server sent. */
    public MaidMainContainer(int id, Inventory inventory, FriendlyByteBuf data) {
        this(id, inventory, (EntityMaid) inventory.f_35978_.m_9236_().getEntity(data.readInt()));
    }

    @Override public ItemStack m_7648_(Player player, int index) {
        Slot slot = f_38839_.get(index);
        if (!slot.m_6657_()) return ItemStack.f_41583_;
        ItemStack stack = slot.m_7993_();
        ItemStack copy = stack.m_41777_();
        boolean moved = index < MAID_SLOTS ? m_38903_(stack, MAID_SLOTS, f_38839_.size(), false) : m_38903_(stack, 0, MAID_SLOTS, false);
        if (!moved) return ItemStack.f_41583_;
        if (stack.m_41619_()) slot.m_5852_(ItemStack.f_41583_);
        else slot.m_6654_();
        return copy;
    }
}
