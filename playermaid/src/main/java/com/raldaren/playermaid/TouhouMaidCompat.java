/*
 * Connects player-maid features to Touhou Little Maid content by checking whether a block or item
 * registry id is in the "touhou_little_maid" namespace. The two right-click handlers first give a
 * main-hand empty smart slab the chance to recall a bound player maid, and cancel the event when
 * it does. Otherwise they react to maid beds, maid furniture and the servant bell. The smart slab
 * stores three NBT keys: tryBindPlayerMaid writes them and tryRecallPlayerMaid reads them. Bed
 * points saved through MaidData.setBed are read back by sendToBed and by a plain bed click, and
 * both lead to restAtBed.
 */
package com.raldaren.playermaid;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.raldaren.playermaid.nativegui.PlayerMaidGuiProxy;

import java.util.Set;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;

public final class TouhouMaidCompat {
    private static final String TLM = "touhou_little_maid";

    /** 潜行并手持契约物品右键已驯服的实体女仆：把该玩家绑定到这只实体女仆名下。 */
    public static boolean tryContractWithEntityMaid(ServerPlayer player, EntityMaid maid) {
        // The first four checks return false so the interaction is left to other handling. From
        // the already-bound check on, every path returns true, so the click counts as used even
        // when only an error message is sent.
        if (!MaidConfig.ENTITY_MAID_CONTRACTS.get()) return false;
        if (maid instanceof PlayerMaidGuiProxy) return false;
        if (!player.m_6144_()) return false;
        if (!player.m_21205_().m_150930_(Items.f_42502_)) return false;
        if (MaidData.isMaid(player)) {
            player.m_213846_(Component.m_237115_("message.playermaid.entity_contract.already_bound").m_130940_(ChatFormatting.RED));
            return true;
        }
        // The owner id checked here for null is used again below to find and notify the maid's
        // owner.
        if (!maid.m_6084_() || !maid.m_21824_() || maid.m_21805_() == null) {
            player.m_213846_(Component.m_237115_("message.playermaid.entity_contract.untamed").m_130940_(ChatFormatting.RED));
            return true;
        }
        // A false result from bindToMaid is reported with the "cycle" message, and nothing else
        // changes.
        if (!MaidData.bindToMaid(player, maid)) {
            player.m_213846_(Component.m_237115_("message.playermaid.entity_contract.cycle").m_130940_(ChatFormatting.RED));
            return true;
        }
        // One item is taken from the main-hand stack only when CONSUME_CAKE is on and m_7500_ is
        // false.
        if (MaidConfig.CONSUME_CAKE.get() && !player.m_7500_()) player.m_21205_().m_41774_(1);
        // Favorability and mood are set to 0, and work is set to IDLE with auto off, so the new
        // bond does not carry over earlier relationship or work state.
        AddonRelationshipData.clear(player);
        AddonRelationshipData.setFavorability(player, 0);
        AddonRelationshipData.setMood(player, 0);
        WorkManager.clear(player);
        WorkManager.setMode(player, WorkMode.IDLE);
        WorkManager.setAuto(player, false);
        player.m_284548_().m_8767_(ParticleTypes.f_123750_, player.m_20185_(), player.m_20186_() + 1.0, player.m_20189_(), 12, 0.5, 0.8, 0.5, 0.05);
        player.m_284548_().m_5594_(null, player.m_20183_(), SoundEvents.f_12275_, SoundSource.PLAYERS, 0.8f, 1.25f);
        player.m_213846_(Component.m_237110_("message.playermaid.entity_contract.success", maid.m_7755_()).m_130940_(ChatFormatting.LIGHT_PURPLE));
        // The owner may be offline. The lookup then gives null and no owner message is sent.
        ServerPlayer topOwner = player.m_20194_().m_6846_().m_11259_(maid.m_21805_());
        if (topOwner != null) topOwner.m_213846_(Component.m_237110_("message.playermaid.entity_contract.owner", player.m_5446_(), maid.m_7755_()).m_130940_(ChatFormatting.AQUA));
        MaidTaskSync.syncNow(maid);
        return true;
    }

    /**
     * These NBT keys are written together by tryBindPlayerMaid. Recall needs the target key to act
     * and the owner key to match the user.
     */
    private static final String PLAYER_MAID_UUID = "PlayerMaidTargetUuid";
    private static final String PLAYER_MAID_NAME = "PlayerMaidTargetName";
    private static final String PLAYER_MAID_OWNER_UUID = "PlayerMaidOwnerUuid";
    private static final String SMART_SLAB_EMPTY = "smart_slab_empty";

    /**
     * Returns false only when the held item is not an empty smart slab. Its 20-tick cooldown also
     * makes an immediate recall attempt return true without teleporting.
     */
    public static boolean tryBindPlayerMaid(ServerPlayer owner, ServerPlayer target) {
        ItemStack stack = owner.m_21205_();
        if (!isEmptySmartSlab(stack)) return false;
        if (!RelationshipService.canManage(owner, target)) {
            owner.m_213846_(Component.m_237115_("message.playermaid.smart_slab.not_owned").m_130940_(ChatFormatting.RED));
            return true;
        }
        // Writing the same keys again replaces any earlier binding on this stack.
        CompoundTag tag = stack.m_41784_();
        tag.m_128362_(PLAYER_MAID_UUID, target.m_20148_());
        tag.m_128359_(PLAYER_MAID_NAME, target.m_36316_().getName());
        tag.m_128362_(PLAYER_MAID_OWNER_UUID, owner.m_20148_());
        owner.m_36335_().m_41524_(stack.m_41720_(), 20);
        owner.m_213846_(Component.m_237110_("message.playermaid.smart_slab.bound", target.m_36316_().getName()).m_130940_(ChatFormatting.LIGHT_PURPLE));
        target.m_213846_(Component.m_237110_("message.playermaid.smart_slab.bound_target", owner.m_36316_().getName()).m_130940_(ChatFormatting.AQUA));
        return true;
    }

    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        // Recall is tried only for the main hand. On success the event is cancelled with SUCCESS,
        // so the block's own interaction does not run.
        if (event.getHand() == InteractionHand.MAIN_HAND && tryRecallPlayerMaid(player, event.getItemStack())) {
            event.setCanceled(true);
            event.setCancellationResult(InteractionResult.SUCCESS);
            return;
        }
        // Blocks outside the Touhou Little Maid namespace end handling here.
        ResourceLocation id = BuiltInRegistries.f_256975_.m_7981_(event.getLevel().m_8055_(event.getPos()).m_60734_());
        if (!TLM.equals(id.m_135827_())) return;
        // Maid beds are handled only for players MaidData marks as maids. Sneaking stores the bed.
        // Otherwise rest happens only if the stored point is in the player's current dimension and
        // within distance 1 of the clicked block, measured by m_123333_.
        if ("maid_bed".equals(id.m_135815_()) && MaidData.isMaid(player)) {
            if (player.m_6144_()) {
                MaidData.setBed(player, event.getPos());
                player.m_213846_(Component.m_237113_("已绑定这张车万女仆床。").m_130940_(ChatFormatting.LIGHT_PURPLE));
                event.setCanceled(true);
                event.setCancellationResult(InteractionResult.SUCCESS);
            } else {
                MaidData.bedPoint(player)
                        .filter(point -> point.dimension().equals(player.m_9236_().m_46472_().m_135782_()))
                        .filter(point -> point.pos().m_123333_(event.getPos()) <= 1)
                        .ifPresent(point -> restAtBed(player));
            }
            // Returning here keeps a maid bed from also being treated as furniture.
            return;
        }
        // Furniture gives a 200-tick effect at amplifier 0, with the ambient flag true and
        // particles hidden.
        if (MaidData.isMaid(player) && FURNITURE.contains(id.m_135815_()))
            player.m_7292_(new MobEffectInstance(MobEffects.f_19621_, 200, 0, true, false));
    }

    public static void onRightClickItem(PlayerInteractEvent.RightClickItem event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (event.getHand() == InteractionHand.MAIN_HAND && tryRecallPlayerMaid(player, event.getItemStack())) {
            event.setCanceled(true);
            event.setCancellationResult(InteractionResult.SUCCESS);
            return;
        }
        ResourceLocation id = BuiltInRegistries.f_257033_.m_7981_(event.getItemStack().m_41720_());
        // Each maid returned by onlineMaids is set to follow and moved near the bell user. The
        // count message appears only when at least one was recalled.
        if (TLM.equals(id.m_135827_()) && "servant_bell".equals(id.m_135815_())) {
            int count = 0;
            for (ServerPlayer maid : MaidCommands.onlineMaids(player)) {
                MaidData.setFollow(maid);
                TeleportHelper.near(maid, player);
                count++;
            }
            if (count > 0) {
                player.m_213846_(Component.m_237113_("仆从铃召回了 " + count + " 名玩家女仆。").m_130940_(ChatFormatting.AQUA));
            }
        }
    }

    /**
     * Returns false only for a stack that is not an empty smart slab or has no target key. Every
     * other path returns true so the caller cancels the event. The offline, relation-invalid and
     * success paths restart the 20-tick cooldown. The wrong-owner path does not.
     */
    private static boolean tryRecallPlayerMaid(ServerPlayer owner, ItemStack stack) {
        if (!isEmptySmartSlab(stack) || !stack.m_41782_() || !stack.m_41783_().m_128403_(PLAYER_MAID_UUID)) return false;
        if (owner.m_36335_().m_41519_(stack.m_41720_())) return true;
        CompoundTag tag = stack.m_41783_();
        String targetName = tag.m_128461_(PLAYER_MAID_NAME);
        // An empty stored name falls back to the target UUID text, so messages always name
        // something.
        if (targetName.isBlank()) targetName = tag.m_128342_(PLAYER_MAID_UUID).toString();
        // A missing owner key counts as a mismatch.
        if (!tag.m_128403_(PLAYER_MAID_OWNER_UUID) || !owner.m_20148_().equals(tag.m_128342_(PLAYER_MAID_OWNER_UUID))) {
            owner.m_213846_(Component.m_237115_("message.playermaid.smart_slab.wrong_owner").m_130940_(ChatFormatting.RED));
            return true;
        }
        UUID targetId = tag.m_128342_(PLAYER_MAID_UUID);
        ServerPlayer maid = owner.m_20194_().m_6846_().m_11259_(targetId);
        if (maid == null) {
            owner.m_213846_(Component.m_237110_("message.playermaid.smart_slab.offline", targetName).m_130940_(ChatFormatting.YELLOW));
            owner.m_36335_().m_41524_(stack.m_41720_(), 20);
            return true;
        }
        if (!RelationshipService.canManage(owner, maid)) {
            owner.m_213846_(Component.m_237110_("message.playermaid.smart_slab.relation_invalid", targetName).m_130940_(ChatFormatting.RED));
            owner.m_36335_().m_41524_(stack.m_41720_(), 20);
            return true;
        }
        TeleportHelper.near(maid, owner);
        owner.m_36335_().m_41524_(stack.m_41720_(), 20);
        owner.m_213846_(Component.m_237110_("message.playermaid.smart_slab.recalled", targetName).m_130940_(ChatFormatting.AQUA));
        maid.m_213846_(Component.m_237110_("message.playermaid.smart_slab.recalled_target", owner.m_36316_().getName()).m_130940_(ChatFormatting.LIGHT_PURPLE));
        return true;
    }

    private static boolean isEmptySmartSlab(ItemStack stack) {
        ResourceLocation item = BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_());
        return TLM.equals(item.m_135827_()) && SMART_SLAB_EMPTY.equals(item.m_135815_());
    }

    /**
     * Block path names matched only after the namespace check in onRightClickBlock.
     */
    private static final Set<String> FURNITURE = Set.of("picnic_mat", "gomoku", "cchess", "wchess", "chair", "snack_cabinet", "computer", "keyboard", "bookshelf", "shrine", "maid_beacon", "model_switcher");

    /**
     * Casts from the owner with arguments 6, 0 and false and needs a block hit on a maid bed. The
     * bed is stored for the maid, not the owner. Returns false without storing when the two are in
     * different levels (compared by reference).
     */
    public static boolean bindLookedAtBed(ServerPlayer owner, ServerPlayer maid) {
        HitResult hit = owner.m_19907_(6, 0, false);
        if (!(hit instanceof BlockHitResult block)) return false;
        BlockPos pos = block.m_82425_();
        ResourceLocation id = BuiltInRegistries.f_256975_.m_7981_(owner.m_9236_().m_8055_(pos).m_60734_());
        if (!TLM.equals(id.m_135827_()) || !"maid_bed".equals(id.m_135815_())) return false;
        if (owner.m_284548_() != maid.m_284548_()) return false;
        MaidData.setBed(maid, pos);
        return true;
    }

    /**
     * Returns false when no bed is stored or its dimension key gives no loaded level. Otherwise it
     * moves the maid onto the bed, keeping rotation. For example, a bed at (10, 64, -3) gives
     * (10.5, 64.6, -2.5). It then calls restAtBed.
     */
    public static boolean sendToBed(ServerPlayer maid) {
        MaidData.BedPoint point = MaidData.bedPoint(maid).orElse(null);
        if (point == null) return false;
        ResourceKey<Level> key = ResourceKey.m_135785_(Registries.f_256858_, point.dimension());
        ServerLevel level = maid.m_20194_().m_129880_(key);
        if (level == null) return false;
        BlockPos pos = point.pos();
        maid.m_8999_(level, pos.m_123341_() + 0.5, pos.m_123342_() + 0.6, pos.m_123343_() + 0.5, maid.m_146908_(), maid.m_146909_());
        restAtBed(maid);
        return true;
    }

    private static void restAtBed(ServerPlayer maid) {
        // When m_46462_ is true on the maid's current level, the maid gets 8 via m_5634_, a 4 and
        // 0.6 pair via m_36324_, a 200-tick effect at amplifier 1, and a rest message. Otherwise
        // only a confirmation message is sent.
        if (maid.m_9236_().m_46462_()) {
            maid.m_5634_(8f);
            maid.m_36324_().m_38707_(4, 0.6f);
            maid.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 200, 1));
            maid.m_213846_(Component.m_237113_("你在绑定的女仆床上休息，恢复了体力。").m_130940_(ChatFormatting.LIGHT_PURPLE));
        } else maid.m_213846_(Component.m_237113_("已确认绑定床；夜间可在这里休息。"));
    }

    private TouhouMaidCompat() {}
}
