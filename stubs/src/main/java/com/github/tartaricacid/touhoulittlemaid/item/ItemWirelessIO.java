// Stand-in for Touhou Little Maid ItemWirelessIO: only the members this mod calls.
package com.github.tartaricacid.touhoulittlemaid.item;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.capabilities.ForgeCapabilities;

/**
 * The wireless IO bauble: bound to a container by using it on one; using it in the air switches its direction,
 * maid to chest or chest to maid.
 */
public class ItemWirelessIO extends Item {
    private static final String BINDING = "BindingPos";
    private static final String MAID_TO_CHEST = "MaidToChest";

    public ItemWirelessIO() { super(new Item.Properties().stacksTo(1)); }

    /** The container it is bound to, or null. */
    public static BlockPos getBindingPos(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        if (tag == null || !tag.m_128441_(BINDING)) return null;
        CompoundTag pos = tag.m_128469_(BINDING);
        return new BlockPos(pos.m_128451_("X"), pos.m_128451_("Y"), pos.m_128451_("Z"));
    }

    public static void setBindingPos(ItemStack stack, BlockPos pos) {
        CompoundTag tag = new CompoundTag();
        tag.m_128405_("X", pos.m_123341_());
        tag.m_128405_("Y", pos.m_123342_());
        tag.m_128405_("Z", pos.m_123343_());
        stack.m_41784_().m_128365_(BINDING, tag);
    }

    /** True (the default) when items go from the maid into the container. */
    public static boolean isMaidToChest(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        return tag == null || !tag.m_128441_(MAID_TO_CHEST) || tag.m_128471_(MAID_TO_CHEST);
    }

    public static void setMaidToChest(ItemStack stack, boolean value) { stack.m_41784_().m_128379_(MAID_TO_CHEST, value); }

    @Override public InteractionResult useOn(UseOnContext context) {
        var blockEntity = context.getLevel().m_7702_(context.getClickedPos());
        if (blockEntity == null || !blockEntity.getCapability(ForgeCapabilities.ITEM_HANDLER).isPresent()) return InteractionResult.PASS;
        setBindingPos(context.getItemInHand(), context.getClickedPos());
        if (context.getPlayer() != null) context.getPlayer().m_213846_(Component.m_237113_("Wireless IO bound to " + context.getClickedPos()));
        return InteractionResult.SUCCESS;
    }

    @Override public InteractionResult use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        setMaidToChest(stack, !isMaidToChest(stack));
        player.m_213846_(Component.m_237113_("Wireless IO: " + (isMaidToChest(stack) ? "maid to chest" : "chest to maid")));
        return InteractionResult.SUCCESS;
    }
}
