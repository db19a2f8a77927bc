/*
 * Routes Forge and maid-mod events into the mod's services, so it holds no state of its own and
 * only decides which service runs and in what order. Right-clicks on another player run a fixed
 * chain: mod binding, then addon handlers, then the management panel for managers, then a
 * held-item maid request. Player ticks run work and bauble logic every tick, and every 20th tick
 * they show a status line and pull maids back into their allowed range. Damage, death, attack,
 * clone, login, logout and server-tick events each hand off to the matching service, and some are
 * cancelled by relationship or config checks.
 */
package com.raldaren.playermaid;

import com.github.tartaricacid.touhoulittlemaid.api.event.MaidTickEvent;
import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.raldaren.playermaid.nativegui.NativeMaidGuiBridge;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Items;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityMountEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.entity.player.PlayerWakeUpEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;

public final class MaidEvents {
    @SubscribeEvent public void onRegisterCommands(RegisterCommandsEvent event) { MaidCommands.register(event.getDispatcher()); }

    /**
     * Only main-hand clicks by a ServerPlayer count. The handlers below are tried in order and the
     * first that claims the click cancels the event with SUCCESS, so an earlier handler hides
     * every later one.
     */
    @SubscribeEvent public void onPlayerInteract(PlayerInteractEvent.EntityInteract event) {
        if (event.getHand() != InteractionHand.MAIN_HAND || !(event.getEntity() instanceof ServerPlayer owner)) return;
        // EntityMaid targets go to the contract check here and never reach the player-to-player
        // logic.
        if (event.getTarget() instanceof EntityMaid entityMaid) {
            handleEntityMaidContract(event, owner, entityMaid);
            return;
        }
        if (!(event.getTarget() instanceof ServerPlayer target)) return;
        // Binding is tried only when both the config flag and the touhou_little_maid mod are
        // present, so with either missing, player-to-player clicks fall through to the addon
        // handlers.
        if (MaidConfig.TOUHOU_COMPAT.get() && ModList.get().isLoaded("touhou_little_maid") && TouhouMaidCompat.tryBindPlayerMaid(owner, target)) {
            event.setCanceled(true);
            event.setCancellationResult(InteractionResult.SUCCESS);
            return;
        }
        if (AddonInteractions.tryRightClick(event, owner, target)) {
            event.setCanceled(true); event.setCancellationResult(InteractionResult.SUCCESS); return;
        }
        // A player who can already manage the target always consumes the click here, even when the
        // panel fails to open. A manager therefore never reaches the request flow below.
        if (RelationshipService.canManage(owner, target)) {
            if (!NativeMaidGuiBridge.open(owner, target)) {
                owner.m_213846_(Component.m_237113_("当前不能打开玩家女仆原生面板。")
                        .m_130940_(ChatFormatting.RED));
            }
            event.setCanceled(true); event.setCancellationResult(InteractionResult.SUCCESS); return;
        }
        // A request needs the Items.f_42502_ item in the owner's main hand. Without it the click
        // is left untouched for vanilla handling.
        if (!owner.m_21205_().m_150930_(Items.f_42502_)) return;
        // The event is cancelled before validation, so a request refused below still consumes the
        // click and only produces the red feedback.
        event.setCanceled(true); event.setCancellationResult(InteractionResult.SUCCESS);
        if (owner == target) { owner.m_213846_(Component.m_237113_("你不能向自己发起女仆请求。").m_130940_(ChatFormatting.RED)); return; }
        if (MaidData.isMaid(target)) { owner.m_213846_(Component.m_237113_(target.m_36316_().getName() + " 已经有主人了。").m_130940_(ChatFormatting.RED)); return; }
        if (!MaidCommands.hasCake(owner)) { owner.m_213846_(Component.m_237113_("需要至少一个蛋糕才能发起请求。").m_130940_(ChatFormatting.RED)); return; }
        // The request is stored before the target sees the buttons, so clicking them runs /maid
        // accept or /maid reject against an existing entry.
        MaidRequests.create(owner, target);
        Component accept = Component.m_237113_("[接受]").m_130938_(style -> style.m_131140_(ChatFormatting.GREEN).m_131136_(true).m_131142_(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/maid accept"))
                .m_131144_(new HoverEvent(HoverEvent.Action.f_130831_, Component.m_237113_("接受并成为女仆"))));
        Component reject = Component.m_237113_("[拒绝]").m_130938_(style -> style.m_131140_(ChatFormatting.RED).m_131136_(true).m_131142_(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/maid reject"))
                .m_131144_(new HoverEvent(HoverEvent.Action.f_130831_, Component.m_237113_("拒绝本次请求"))));
        target.m_213846_(Component.m_237113_(owner.m_36316_().getName() + " 邀请你成为女仆。 ").m_130940_(ChatFormatting.LIGHT_PURPLE).m_7220_(accept).m_7220_(Component.m_237113_(" ")).m_7220_(reject));
        owner.m_213846_(Component.m_237113_("已向 " + target.m_36316_().getName() + " 发送女仆请求，请等待对方确认。").m_130940_(ChatFormatting.AQUA));
    }

    @SubscribeEvent public void onPlayerInteractSpecific(PlayerInteractEvent.EntityInteractSpecific event) {
        if (event.getHand() == InteractionHand.MAIN_HAND && event.getEntity() instanceof ServerPlayer player && event.getTarget() instanceof EntityMaid maid) handleEntityMaidContract(event, player, maid);
    }

    /**
     * Cancels only when the contract attempt reports success. Otherwise the maid entity keeps its
     * normal interaction.
     */
    private static void handleEntityMaidContract(PlayerInteractEvent event, ServerPlayer player, EntityMaid maid) {
        if (TouhouMaidCompat.tryContractWithEntityMaid(player, maid)) { event.setCanceled(true); event.setCancellationResult(InteractionResult.SUCCESS); }
    }

    @SubscribeEvent public void onEntityMount(EntityMountEvent event) {
        // Applies only when one player mounts a different player. Mounting any other entity, and
        // dismounting, pass through unchanged.
        if (event.isMounting() && event.getEntityMounting() instanceof ServerPlayer owner && event.getEntityBeingMounted() instanceof ServerPlayer maid && owner != maid) {
            // Riding is allowed only when all three hold: the config allows it, the rider can
            // manage the maid, and the maid is marked rideable.
            if (!MaidConfig.MAID_UI_ALLOW_OWNER_RIDE.get() || !RelationshipService.canManage(owner, maid) || !MaidData.rideable(maid)) event.setCanceled(true);
        }
    }

    @SubscribeEvent public void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) { if (MaidConfig.TOUHOU_COMPAT.get() && ModList.get().isLoaded("touhou_little_maid")) TouhouMaidCompat.onRightClickBlock(event); }
    @SubscribeEvent public void onRightClickItem(PlayerInteractEvent.RightClickItem event) { if (MaidConfig.TOUHOU_COMPAT.get() && ModList.get().isLoaded("touhou_little_maid")) TouhouMaidCompat.onRightClickItem(event); }
    @SubscribeEvent public void onMaidTick(MaidTickEvent event) { MaidTaskSync.tick(event.getMaid()); }

    @SubscribeEvent public void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Runs once per tick at END phase and only for server-side players.
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player)) return;
        WorkManager.tick(player);
        MaidBaubleEffects.tick(player);
        // Everything below runs only when f_19797_ is a multiple of 20, limiting the status text
        // and range checks to one pass in twenty ticks.
        if (player.f_19797_ % 20 != 0) return;
        if (MaidData.isMaid(player)) {
            // The owner is null when the direct manager cannot be resolved. The status line then
            // shows the stored owner name marked offline, and follow enforcement is skipped.
            LivingEntity owner = RelationshipService.resolveDirectManager(player).orElse(null);
            String modeName = MaidData.mode(player) == MaidData.Mode.FOLLOW ? "跟随" : "待命";
            if (MaidConfig.SHOW_STATUS_BAR.get()) {
                String ownerState = owner == null ? MaidData.ownerName(player) + "（离线）" : owner.m_7755_().getString();
                player.m_5661_(Component.m_237113_("女仆 | 主人：" + ownerState + " | 模式：" + modeName + " | 工作：" + WorkManager.getMode(player).chineseName() + " | 自动：" + (WorkManager.isAuto(player) ? "开" : "关") + " | 范围：" + MaidData.activityRangeText(player) + " | " + AddonRelationshipData.relationStage(player).display() + " | 情绪：" + AddonRelationshipData.moodLevel(player).display() + " | 羁绊：" + AddonRelationshipData.bondLevel(player)).m_130940_(ChatFormatting.LIGHT_PURPLE), true);
            }
            enforceMode(player, owner);
        } else if (MaidConfig.SHOW_STATUS_BAR.get()) {
            // Non-maid players get a status line only when at least one of their maids is online.
            List<ServerPlayer> maids = MaidCommands.onlineMaids(player);
            if (!maids.isEmpty()) player.m_5661_(Component.m_237113_("主人 | 在线女仆：" + maids.size()).m_130940_(ChatFormatting.GOLD), true);
        }
    }

    /**
     * Compares squared distances against the squared range to avoid a square root. For example,
     * with range 16 the limit is 256, and an offset of dx 10, dy 0, dz 13 gives 269, which
     * triggers a teleport.
     */
    private void enforceMode(ServerPlayer maid, LivingEntity owner) {
        // An unlimited range turns off both follow and stay enforcement.
        if (MaidData.isActivityRangeUnlimited(maid)) {
            return;
        }
        double activityRange = MaidData.activityRange(maid);
        if (MaidData.mode(maid) == MaidData.Mode.FOLLOW) {
            if (owner == null) return;
            // Being in a different level from the owner triggers a teleport whatever the distance.
            if (maid.m_284548_() != owner.m_9236_() || maid.m_20280_(owner) > activityRange * activityRange) TeleportHelper.near(maid, owner);
        } else MaidData.stayPoint(maid).ifPresent(point -> {
            boolean wrongDimension = !maid.m_9236_().m_46472_().m_135782_().equals(point.dimension());
            double dx = maid.m_20185_() - point.x(); double dy = maid.m_20186_() - point.y(); double dz = maid.m_20189_() - point.z();
            if (wrongDimension || dx * dx + dy * dy + dz * dz > activityRange * activityRange) TeleportHelper.toStayPoint(maid, point);
        });
    }

    @SubscribeEvent public void onLivingHurt(LivingHurtEvent event) {
        // Bauble effects run first and may cancel the event. When they do, the affection, damage
        // bonus, multiplier and relic steps are all skipped.
        MaidBaubleEffects.onHurt(event);
        if (event.isCanceled()) return;
        TouhouMaidAffectionCompat.onOwnerHurt(event);
        WorkManager.applyDamageBonus(event);
        LittleMadCompat.applyDamageMultiplier(event);
        // The relic hook runs only when the relics mod is loaded.
        if (ModList.get().isLoaded("relics")) RelicsCompat.applyHunterBelt(event);
    }
    @SubscribeEvent public void onLivingDeath(LivingDeathEvent event) {
        MaidBaubleEffects.onDeath(event);
        if (event.getEntity() instanceof ServerPlayer maid) LittleMadCompat.onDeath(maid);
        if (event.getEntity() instanceof EntityMaid deadMaid) MaidTaskSync.onDeath(deadMaid);
    }
    @SubscribeEvent public void onPlayerWake(PlayerWakeUpEvent event) { if (event.getEntity() instanceof ServerPlayer maid) LittleMadCompat.onWake(maid); }
    @SubscribeEvent public void onLivingAttack(LivingAttackEvent event) {
        // This hook runs even when friendly-fire prevention is off, as long as the victim is a
        // maid and the attacker is a player.
        if (event.getEntity() instanceof ServerPlayer maid && event.getSource().m_7639_() instanceof ServerPlayer attacker && MaidData.isMaid(maid)) {
            LittleMadCompat.onHurt(maid, attacker);
        }
        if (!MaidConfig.PREVENT_FRIENDLY_FIRE.get() || !(event.getEntity() instanceof ServerPlayer victim) || !(event.getSource().m_7639_() instanceof ServerPlayer attacker)) return;
        // The attack is cancelled when either player can manage the other, so hits in both
        // directions between owner and maid are blocked.
        if (RelationshipService.canManage(attacker, victim) || RelationshipService.canManage(victim, attacker)) { event.setCanceled(true); attacker.m_5661_(Component.m_237113_("主人与自己的女仆之间已关闭友伤。").m_130940_(ChatFormatting.YELLOW), true); }
    }
    @SubscribeEvent public void onClone(PlayerEvent.Clone event) {
        // Carry the persisted tag over to the new player instance.
        CompoundTag oldPersisted = event.getOriginal().getPersistentData().m_128469_("PlayerPersisted");
        // Nothing is written to the new player when oldPersisted.m_128456_() is true. When it is
        // false, the value written is oldPersisted.m_6426_(), not the original object.
        if (!oldPersisted.m_128456_()) event.getEntity().getPersistentData().m_128365_("PlayerPersisted", oldPersisted.m_6426_());
    }
    @SubscribeEvent public void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) MaidTaskSync.migratePlayer(player);
    }
    /**
     * Pending requests, addon interactions and open panels are all cleared using the id from
     * m_20148_, so nothing keyed to the departed player remains.
     */
    @SubscribeEvent public void onLogout(PlayerEvent.PlayerLoggedOutEvent event) { MaidRequests.removeFor(event.getEntity().m_20148_()); AddonInteractions.removeFor(event.getEntity().m_20148_()); NativeMaidGuiBridge.closeFor(event.getEntity().m_20148_()); }
    @SubscribeEvent public void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        NativeMaidGuiBridge.tick(event.getServer());
        // Expired-entry cleanup runs only when m_129921_() is a multiple of 200, while the panel
        // bridge ticks every server tick.
        if (event.getServer().m_129921_() % 200 == 0) { MaidRequests.cleanup(event.getServer()); WorkRequests.cleanup(event.getServer()); AddonInteractions.cleanup(event.getServer()); }
    }
}
