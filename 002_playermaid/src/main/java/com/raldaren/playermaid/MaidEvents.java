package com.raldaren.playermaid;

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
    @SubscribeEvent
    public void onRegisterCommands(RegisterCommandsEvent event) {
        MaidCommands.register(event.getDispatcher());
    }

    @SubscribeEvent
    public void onPlayerInteract(PlayerInteractEvent.EntityInteract event) {
        // Only the main-hand interaction is handled, so one right click is processed once rather
        // than once per hand.
        if (event.getHand() != InteractionHand.MAIN_HAND) return;
        if (!(event.getEntity() instanceof ServerPlayer owner) || !(event.getTarget() instanceof ServerPlayer target)) return;
        // The Touhou binding takes priority over everything else here; when it succeeds, the addon
        // and native panel paths never run for this click.
        if (MaidConfig.TOUHOU_COMPAT.get() && ModList.get().isLoaded("touhou_little_maid") && TouhouMaidCompat.tryBindPlayerMaid(owner, target)) {
            event.setCanceled(true);
            event.setCancellationResult(InteractionResult.SUCCESS);
            return;
        }
        if (AddonInteractions.tryRightClick(event, owner, target)) {
            event.setCanceled(true);
            event.setCancellationResult(InteractionResult.SUCCESS);
            return;
        }

        // An owner clicking their own maid always opens the panel and consumes the click, whether
        // or not it holds a cake, so no request is sent to an existing maid.
        if (MaidData.ownedBy(target, owner)) {
            if (!NativeMaidGuiBridge.open(owner, target)) owner.m_213846_(Component.m_237113_("当前不能打开玩家女仆原生面板。").m_130940_(ChatFormatting.RED));
            event.setCanceled(true);
            event.setCancellationResult(InteractionResult.SUCCESS);
            return;
        }

        // Requests are only sent while holding a cake
        if (!owner.m_21205_().m_150930_(Items.f_42502_)) return;

        // The click is consumed before the validity checks, so a cake-holding click on a player
        // never falls through to vanilla handling even when the request is refused.
        event.setCanceled(true);
        event.setCancellationResult(InteractionResult.SUCCESS);
        if (owner == target) {
            owner.m_213846_(Component.m_237113_("你不能向自己发起女仆请求。").m_130940_(ChatFormatting.RED));
            return;
        }
        if (MaidData.isMaid(target)) {
            owner.m_213846_(Component.m_237113_(target.m_36316_().getName() + " 已经有主人了。").m_130940_(ChatFormatting.RED));
            return;
        }
        if (!MaidCommands.hasCake(owner)) {
            owner.m_213846_(Component.m_237113_("需要至少一个蛋糕才能发起请求。").m_130940_(ChatFormatting.RED));
            return;
        }

        // The request is stored before the clickable buttons are sent, so "/maid accept" and
        // "/maid reject" have an entry to act on.
        MaidRequests.create(owner, target);
        Component accept = Component.m_237113_("[接受]").m_130938_(style -> style
                .m_131140_(ChatFormatting.GREEN).m_131136_(true)
                .m_131142_(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/maid accept"))
                .m_131144_(new HoverEvent(HoverEvent.Action.f_130831_, Component.m_237113_("接受并成为女仆"))));
        Component reject = Component.m_237113_("[拒绝]").m_130938_(style -> style
                .m_131140_(ChatFormatting.RED).m_131136_(true)
                .m_131142_(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/maid reject"))
                .m_131144_(new HoverEvent(HoverEvent.Action.f_130831_, Component.m_237113_("拒绝本次请求"))));
        target.m_213846_(Component.m_237113_(owner.m_36316_().getName() + " 邀请你成为女仆。 ").m_130940_(ChatFormatting.LIGHT_PURPLE).m_7220_(accept).m_7220_(Component.m_237113_(" ")).m_7220_(reject));
        owner.m_213846_(Component.m_237113_("已向 " + target.m_36316_().getName() + " 发送女仆请求，请等待对方确认。").m_130940_(ChatFormatting.AQUA));
    }

    @SubscribeEvent
    public void onEntityMount(EntityMountEvent event) {
        // Dismounting is never blocked; only the start of a ride is checked.
        if (!event.isMounting()) return;
        if (!(event.getEntityMounting() instanceof ServerPlayer owner) || !(event.getEntityBeingMounted() instanceof ServerPlayer maid) || owner == maid) return;
        // A player may ride another player only when owner riding is enabled, the mounted player
        // is its maid, and that maid allows riding; every other player-on-player mount is
        // cancelled.
        if (!MaidConfig.MAID_UI_ALLOW_OWNER_RIDE.get() || !MaidData.ownedBy(maid, owner) || !MaidData.rideable(maid)) event.setCanceled(true);
    }

    @SubscribeEvent
    public void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        if (MaidConfig.TOUHOU_COMPAT.get() && ModList.get().isLoaded("touhou_little_maid")) TouhouMaidCompat.onRightClickBlock(event);
    }

    @SubscribeEvent
    public void onRightClickItem(PlayerInteractEvent.RightClickItem event) {
        if (MaidConfig.TOUHOU_COMPAT.get() && ModList.get().isLoaded("touhou_little_maid")) TouhouMaidCompat.onRightClickItem(event);
    }

    @SubscribeEvent
    public void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // The END phase runs once per tick, after the player's own update, so work and bauble
        // logic do not run twice.
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player)) return;
        WorkManager.tick(player);
        MaidBaubleEffects.tick(player);
        // Status bar and range checks run once per second
        if (player.f_19797_ % 20 != 0) return;

        if (MaidData.isMaid(player)) {
            // An owner who is offline resolves to null; the status bar then shows the stored name,
            // and follow enforcement is skipped.
            ServerPlayer owner = MaidData.ownerUuid(player).map(uuid -> player.m_20194_().m_6846_().m_11259_(uuid)).orElse(null);
            String mode = MaidData.mode(player) == MaidData.Mode.FOLLOW ? "跟随" : "待命";
            if (MaidConfig.SHOW_STATUS_BAR.get()) {
                String ownerName = owner == null ? MaidData.ownerName(player) + "（离线）" : owner.m_36316_().getName();
                player.m_5661_(Component.m_237113_("女仆 | 主人：" + ownerName
                        + " | 模式：" + mode
                        + " | 工作：" + WorkManager.getMode(player).chineseName()
                        + " | 自动：" + (WorkManager.isAuto(player) ? "开" : "关")
                        + " | 范围：" + MaidData.activityRangeText(player)
                        + " | " + AddonRelationshipData.relationStage(player).display()
                        + " | 情绪：" + AddonRelationshipData.moodLevel(player).display()
                        + " | 羁绊：" + AddonRelationshipData.bondLevel(player)).m_130940_(ChatFormatting.LIGHT_PURPLE), true);
            }
            enforceMode(player, owner);
        } else if (MaidConfig.SHOW_STATUS_BAR.get()) {
            List<ServerPlayer> maids = MaidCommands.onlineMaids(player);
            if (!maids.isEmpty()) player.m_5661_(Component.m_237113_("主人 | 在线女仆：" + maids.size()).m_130940_(ChatFormatting.GOLD), true);
        }
    }

    private void enforceMode(ServerPlayer maid, ServerPlayer owner) {
        // An unlimited range turns off both follow and stay enforcement.
        if (MaidData.isActivityRangeUnlimited(maid)) return;
        double maxDistance = MaidData.activityRange(maid);
        if (MaidData.mode(maid) == MaidData.Mode.FOLLOW) {
            if (owner == null) return;
            // Squared distance is compared with the squared range to avoid a square root, so a
            // range of 16 means a squared distance above 256 teleports the maid. A different
            // dimension always teleports.
            if (maid.m_284548_() != owner.m_284548_() || maid.m_20280_(owner) > maxDistance * maxDistance) {
                TeleportHelper.near(maid, owner);
            }
            return;
        }

        // Stay mode without a stored point leaves the maid free to move.
        MaidData.stayPoint(maid).ifPresent(point -> {
            double maximumDistance = maxDistance;
            // The dimension is compared by registry id with the stored point's dimension, and any
            // mismatch teleports the maid back.
            boolean wrongDimension = !maid.m_9236_().m_46472_().m_135782_().equals(point.dimension());
            double dx = maid.m_20185_() - point.x();
            double dy = maid.m_20186_() - point.y();
            double dz = maid.m_20189_() - point.z();
            if (wrongDimension || dx * dx + dy * dy + dz * dz > maximumDistance * maximumDistance) {
                TeleportHelper.toStayPoint(maid, point);
            }
        });
    }

    @SubscribeEvent
    public void onLivingHurt(LivingHurtEvent event) {
        MaidBaubleEffects.onHurt(event);
        // Bauble effects may cancel the hurt; when they do, affection, work bonus, multiplier and
        // relic effects are all skipped.
        if (event.isCanceled()) return;
        TouhouMaidAffectionCompat.onOwnerHurt(event);
        WorkManager.applyDamageBonus(event);
        LittleMadCompat.applyDamageMultiplier(event);
        if (ModList.get().isLoaded("relics")) RelicsCompat.applyHunterBelt(event);
    }

    @SubscribeEvent
    public void onLivingDeath(LivingDeathEvent event) {
        MaidBaubleEffects.onDeath(event);
        if (event.getEntity() instanceof ServerPlayer maid) LittleMadCompat.onDeath(maid);
    }

    @SubscribeEvent
    public void onPlayerWake(PlayerWakeUpEvent event) {
        if (event.getEntity() instanceof ServerPlayer maid) LittleMadCompat.onWake(maid);
    }

    @SubscribeEvent
    public void onLivingAttack(LivingAttackEvent event) {
        // The mood hook runs before the friendly-fire check, so it still fires when the attack is
        // cancelled below.
        if (event.getEntity() instanceof ServerPlayer maid && event.getSource().m_7639_() instanceof ServerPlayer attacker && MaidData.isMaid(maid)) {
            LittleMadCompat.onHurt(maid, attacker);
        }
        if (!MaidConfig.PREVENT_FRIENDLY_FIRE.get() || !(event.getEntity() instanceof ServerPlayer victim) || !(event.getSource().m_7639_() instanceof ServerPlayer attacker)) return;
        // Both directions are blocked, whether an owner hits its maid or a maid hits its owner.
        if (MaidData.ownedBy(victim, attacker) || MaidData.ownedBy(attacker, victim)) {
            event.setCanceled(true);
            attacker.m_5661_(Component.m_237113_("主人与自己的女仆之间已关闭友伤。").m_130940_(ChatFormatting.YELLOW), true);
        }
    }

    @SubscribeEvent
    public void onClone(PlayerEvent.Clone event) {
        // Only the "PlayerPersisted" compound is carried over on respawn or dimension return. An
        // empty compound is not written, which leaves any existing tag on the new entity
        // untouched.
        CompoundTag oldPersisted = event.getOriginal().getPersistentData().m_128469_("PlayerPersisted");
        // A copy is stored so that the old and new entities never share one tag instance.
        if (!oldPersisted.m_128456_()) event.getEntity().getPersistentData().m_128365_("PlayerPersisted", oldPersisted.m_6426_());
    }

    @SubscribeEvent
    public void onLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        // Pending requests, interactions and open panels keyed by the leaving player's UUID are
        // dropped so that they do not outlive the session.
        MaidRequests.removeFor(event.getEntity().m_20148_());
        AddonInteractions.removeFor(event.getEntity().m_20148_());
        NativeMaidGuiBridge.closeFor(event.getEntity().m_20148_());
    }

    @SubscribeEvent
    public void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        NativeMaidGuiBridge.tick(event.getServer());
        // Periodic cleanup every 200 ticks
        if (event.getServer().m_129921_() % 200 == 0) {
            MaidRequests.cleanup(event.getServer());
            WorkRequests.cleanup(event.getServer());
            AddonInteractions.cleanup(event.getServer());
        }
    }
}
