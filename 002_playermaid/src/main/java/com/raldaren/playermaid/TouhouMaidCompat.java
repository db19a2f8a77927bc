package com.raldaren.playermaid;

import java.util.Set;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;

/**
 * Hooks for Touhou Little Maid blocks and items: smart slab binding and recall, maid beds,
 * furniture and the servant bell.
 */
public final class TouhouMaidCompat {
    private static final String TLM = "touhou_little_maid";
    private static final String SMART_SLAB_EMPTY = "smart_slab_empty";
    private static final String PLAYER_MAID_UUID = "PlayerMaidTargetUuid";
    private static final String PLAYER_MAID_NAME = "PlayerMaidTargetName";
    private static final String PLAYER_MAID_OWNER_UUID = "PlayerMaidOwnerUuid";
    private static final Set<String> FURNITURE = Set.of("picnic_mat","gomoku","cchess","wchess","chair","snack_cabinet","computer","keyboard","bookshelf","shrine","maid_beacon","model_switcher");

    /**
     * Binding only consumes an empty smart slab in the main hand. Returning true on a non-owned
     * target still marks the interaction as handled, with no tag written.
     */
    public static boolean tryBindPlayerMaid(ServerPlayer owner, ServerPlayer target) {
        ItemStack stack = owner.m_21205_();
        if (!isEmptySmartSlab(stack)) return false;
        if (!MaidData.ownedBy(target, owner)) {
            owner.m_213846_(Component.m_237115_("message.playermaid.smart_slab.not_owned").m_130940_(ChatFormatting.RED));
            return true;
        }
        CompoundTag tag=stack.m_41784_();
        tag.m_128362_(PLAYER_MAID_UUID,target.m_20148_());
        tag.m_128359_(PLAYER_MAID_NAME,target.m_36316_().getName());
        tag.m_128362_(PLAYER_MAID_OWNER_UUID,owner.m_20148_());
        // A 20-tick cooldown stops the same click from also triggering a recall right away.
        owner.m_36335_().m_41524_(stack.m_41720_(),20);
        owner.m_213846_(Component.m_237110_("message.playermaid.smart_slab.bound",target.m_36316_().getName()).m_130940_(ChatFormatting.LIGHT_PURPLE));
        target.m_213846_(Component.m_237110_("message.playermaid.smart_slab.bound_target",owner.m_36316_().getName()).m_130940_(ChatFormatting.AQUA));
        return true;
    }

    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        // Recall is checked before block handling so a bound slab used on a block recalls instead
        // of interacting.
        if (event.getHand()==InteractionHand.MAIN_HAND&&tryRecallPlayerMaid(player,event.getItemStack())){event.setCanceled(true);event.setCancellationResult(InteractionResult.SUCCESS);return;}
        ResourceLocation id = BuiltInRegistries.f_256975_.m_7981_(event.getLevel().m_8055_(event.getPos()).m_60734_());
        if (!TLM.equals(id.m_135827_())) return;
        if ("maid_bed".equals(id.m_135815_()) && MaidData.isMaid(player)) {
            if (player.m_6144_()) {
                MaidData.setBed(player, event.getPos());
                player.m_213846_(Component.m_237113_("已绑定这张车万女仆床。").m_130940_(ChatFormatting.LIGHT_PURPLE));
                event.setCanceled(true); event.setCancellationResult(InteractionResult.SUCCESS);
            } else MaidData.bedPoint(player).filter(p -> p.dimension().equals(player.m_9236_().m_46472_().m_135782_())).filter(p -> p.pos().m_123333_(event.getPos()) <= 1).ifPresent(p -> restAtBed(player));
        } else if (MaidData.isMaid(player) && FURNITURE.contains(id.m_135815_())) player.m_7292_(new MobEffectInstance(MobEffects.f_19621_,200,0,true,false));
    }

    public static void onRightClickItem(PlayerInteractEvent.RightClickItem event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (event.getHand()==InteractionHand.MAIN_HAND&&tryRecallPlayerMaid(player,event.getItemStack())){event.setCanceled(true);event.setCancellationResult(InteractionResult.SUCCESS);return;}
        ResourceLocation id = BuiltInRegistries.f_257033_.m_7981_(event.getItemStack().m_41720_());
        // The bell puts every online maid of the player into follow mode and teleports them near;
        // no message when there are none.
        if (TLM.equals(id.m_135827_()) && "servant_bell".equals(id.m_135815_())) { int count=0; for(ServerPlayer maid:MaidCommands.onlineMaids(player)){MaidData.setFollow(maid);TeleportHelper.near(maid,player);count++;} if(count>0)player.m_213846_(Component.m_237113_("仆从铃召回了 "+count+" 名玩家女仆。").m_130940_(ChatFormatting.AQUA));}
    }
    private static boolean tryRecallPlayerMaid(ServerPlayer owner, ItemStack stack) {
        // Only a slab holding a target UUID counts as bound; others fall through to normal
        // handling.
        if (!isEmptySmartSlab(stack) || !stack.m_41782_() || !stack.m_41783_().m_128403_(PLAYER_MAID_UUID)) return false;
        // During cooldown the click is still consumed, so nothing else fires.
        if(owner.m_36335_().m_41519_(stack.m_41720_()))return true;
        // Shows the UUID when the stored name is blank.
        var tag=stack.m_41783_(); String targetName=tag.m_128461_(PLAYER_MAID_NAME); if(targetName.isBlank())targetName=tag.m_128342_(PLAYER_MAID_UUID).toString();
        // The slab recalls only for the player who bound it; another holder is refused.
        if(!tag.m_128403_(PLAYER_MAID_OWNER_UUID)||!owner.m_20148_().equals(tag.m_128342_(PLAYER_MAID_OWNER_UUID))){owner.m_213846_(Component.m_237115_("message.playermaid.smart_slab.wrong_owner").m_130940_(ChatFormatting.RED));return true;}
        // Offline and invalid-relation failures also start the cooldown, limiting message spam.
        UUID targetId=tag.m_128342_(PLAYER_MAID_UUID); ServerPlayer maid=owner.m_20194_().m_6846_().m_11259_(targetId); if(maid==null){owner.m_213846_(Component.m_237110_("message.playermaid.smart_slab.offline",targetName).m_130940_(ChatFormatting.YELLOW));owner.m_36335_().m_41524_(stack.m_41720_(),20);return true;}
        if(!MaidData.ownedBy(maid,owner)){owner.m_213846_(Component.m_237110_("message.playermaid.smart_slab.relation_invalid",targetName).m_130940_(ChatFormatting.RED));owner.m_36335_().m_41524_(stack.m_41720_(),20);return true;}
        TeleportHelper.near(maid,owner); owner.m_36335_().m_41524_(stack.m_41720_(),20); owner.m_213846_(Component.m_237110_("message.playermaid.smart_slab.recalled",targetName).m_130940_(ChatFormatting.AQUA)); maid.m_213846_(Component.m_237110_("message.playermaid.smart_slab.recalled_target",owner.m_36316_().getName()).m_130940_(ChatFormatting.LIGHT_PURPLE)); return true;
    }
    private static boolean isEmptySmartSlab(ItemStack stack) { ResourceLocation id=BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_()); return TLM.equals(id.m_135827_())&&SMART_SLAB_EMPTY.equals(id.m_135815_()); }

    /**
     * Looks up to 6 blocks and ignores fluids. The owner and maid must share a level, so the bed's
     * dimension matches the maid's.
     */
    public static boolean bindLookedAtBed(ServerPlayer owner, ServerPlayer maid) { HitResult hit=owner.m_19907_(6,0,false); if(!(hit instanceof BlockHitResult block))return false; BlockPos pos=block.m_82425_(); ResourceLocation id=BuiltInRegistries.f_256975_.m_7981_(owner.m_9236_().m_8055_(pos).m_60734_()); if(!TLM.equals(id.m_135827_())||!"maid_bed".equals(id.m_135815_()))return false; if(owner.m_284548_()!=maid.m_284548_())return false; MaidData.setBed(maid,pos); return true; }
    /**
     * Fails if the stored dimension isn't loaded. The teleport lands on the block centre, 0.6
     * above the bed base.
     */
    public static boolean sendToBed(ServerPlayer maid) { var point=MaidData.bedPoint(maid).orElse(null); if(point==null)return false; ResourceKey<Level> key=ResourceKey.m_135785_(Registries.f_256858_,point.dimension()); ServerLevel level=maid.m_20194_().m_129880_(key); if(level==null)return false; BlockPos p=point.pos(); maid.m_8999_(level,p.m_123341_()+.5,p.m_123342_()+.6,p.m_123343_()+.5,maid.m_146908_(),maid.m_146909_()); restAtBed(maid); return true; }
    /**
     * Recovery happens only at night; by day the bed is just confirmed.
     */
    private static void restAtBed(ServerPlayer maid) { if(maid.m_9236_().m_46462_()){maid.m_5634_(8);maid.m_36324_().m_38707_(4,.6F);maid.m_7292_(new MobEffectInstance(MobEffects.f_19605_,200,1));maid.m_213846_(Component.m_237113_("你在绑定的女仆床上休息，恢复了体力。").m_130940_(ChatFormatting.LIGHT_PURPLE));}else maid.m_213846_(Component.m_237113_("已确认绑定床；夜间可在这里休息。"));}
    private TouhouMaidCompat(){}
}
