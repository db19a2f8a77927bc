/*
 * Registers the "maid" command tree with Brigadier and runs each subcommand through a static
 * handler. Each handler checks where the caller stands, then reads or changes the maid, work,
 * relationship and request state kept in MaidData, WorkManager, AddonRelationshipData,
 * MaidRequests and WorkRequests, and sends chat feedback. Most handlers return 1 on success; list
 * returns its maid count, and every failure goes through fail, which returns 0. Owner actions are
 * gated by RelationshipService.canManage, except release, bond and bondunlock, which need
 * isDirectManager. bind is the shared binding path used by accept and forceBind, and the forcebind
 * and forceclear branches carry a requires(m_6761_(2)) gate.
 */
package com.raldaren.playermaid;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.raldaren.playermaid.inventory.MaidBaubleInventory;
import com.raldaren.playermaid.inventory.MaidInventoryMenu;
import com.raldaren.playermaid.inventory.ViewType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Items;

/**
 * Holds only static members; the private constructor at the end means it is never instantiated.
 */
public final class MaidCommands {

    /**
     * Each executes lambda reads its arguments by the same string used to build the node
     * ("player", "blocks", "mode", "action", "ability", "enabled", "owner", "maid"), so renaming a
     * node means changing the getter string too. Range values are bounded by
     * doubleArg(MIN_ACTIVITY_RANGE, MAX_ACTIVITY_RANGE), so out-of-bounds numbers are rejected
     * before a handler runs, and "unlimited" is reached only through its own literal. The suggests
     * providers for work modes, interaction actions and bond abilities only offer completions; any
     * word is still accepted and checked later by the handler or the compat class.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.m_82127_("maid")
                .then(Commands.m_82127_("accept").executes(c -> accept(c.getSource())))
                .then(Commands.m_82127_("reject").executes(c -> reject(c.getSource())))
                .then(Commands.m_82127_("status").executes(c -> status(c.getSource())))
                .then(Commands.m_82127_("baubles").executes(c -> openOwnBaubles(c.getSource())))
                .then(Commands.m_82127_("leave").executes(c -> leave(c.getSource())))
                .then(Commands.m_82127_("list").executes(c -> list(c.getSource())))
                .then(Commands.m_82127_("range")
                        .then(Commands.m_82127_("self")
                                .executes(c -> showSelfRange(c.getSource()))
                                .then(Commands.m_82127_("unlimited").executes(c -> setSelfRangeUnlimited(c.getSource())))
                                .then(Commands.m_82129_("blocks", DoubleArgumentType.doubleArg(MaidData.MIN_ACTIVITY_RANGE, MaidData.MAX_ACTIVITY_RANGE))
                                        .executes(c -> setSelfRange(c.getSource(), DoubleArgumentType.getDouble(c, "blocks")))))
                        .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                .executes(c -> showOtherRange(c.getSource(), EntityArgument.m_91474_(c, "player")))
                                .then(Commands.m_82127_("unlimited")
                                        .executes(c -> setOtherRangeUnlimited(c.getSource(), EntityArgument.m_91474_(c, "player"))))
                                .then(Commands.m_82129_("blocks", DoubleArgumentType.doubleArg(MaidData.MIN_ACTIVITY_RANGE, MaidData.MAX_ACTIVITY_RANGE))
                                        .executes(c -> setOtherRange(c.getSource(),
                                                EntityArgument.m_91474_(c, "player"),
                                                DoubleArgumentType.getDouble(c, "blocks"))))))
                .then(Commands.m_82127_("follow").then(Commands.m_82129_("player", EntityArgument.m_91466_())
                        .executes(c -> follow(c.getSource(), EntityArgument.m_91474_(c, "player")))))
                .then(Commands.m_82127_("stay").then(Commands.m_82129_("player", EntityArgument.m_91466_())
                        .executes(c -> stay(c.getSource(), EntityArgument.m_91474_(c, "player")))))
                .then(Commands.m_82127_("summon").then(Commands.m_82129_("player", EntityArgument.m_91466_())
                        .executes(c -> summon(c.getSource(), EntityArgument.m_91474_(c, "player")))))
                .then(Commands.m_82127_("release").then(Commands.m_82129_("player", EntityArgument.m_91466_())
                        .executes(c -> release(c.getSource(), EntityArgument.m_91474_(c, "player")))))
                .then(Commands.m_82127_("inventory").then(Commands.m_82129_("player", EntityArgument.m_91466_())
                        .executes(c -> openInventory(c.getSource(), EntityArgument.m_91474_(c, "player"), ViewType.COMBINED))))
                .then(Commands.m_82127_("enderchest").then(Commands.m_82129_("player", EntityArgument.m_91466_())
                        .executes(c -> openInventory(c.getSource(), EntityArgument.m_91474_(c, "player"), ViewType.ENDER_CHEST))))
                .then(Commands.m_82127_("curios").then(Commands.m_82129_("player", EntityArgument.m_91466_())
                        .executes(c -> openInventory(c.getSource(), EntityArgument.m_91474_(c, "player"), ViewType.CURIOS))))
                .then(Commands.m_82127_("work").then(Commands.m_82129_("player", EntityArgument.m_91466_())
                        .then(Commands.m_82129_("mode", StringArgumentType.word())
                                .suggests((context, builder) -> SharedSuggestionProvider.m_82981_(
                                        Arrays.stream(WorkMode.values()).map(WorkMode::id), builder))
                                .executes(c -> requestWork(c.getSource(),
                                        EntityArgument.m_91474_(c, "player"),
                                        StringArgumentType.getString(c, "mode"))))))
                .then(Commands.m_82127_("workaccept").executes(c -> acceptWork(c.getSource())))
                .then(Commands.m_82127_("workreject").executes(c -> rejectWork(c.getSource())))
                .then(Commands.m_82127_("auto")
                        .then(Commands.m_82127_("self")
                                .then(Commands.m_82129_("enabled", BoolArgumentType.bool())
                                        .executes(c -> setSelfAuto(c.getSource(), BoolArgumentType.getBool(c, "enabled")))))
                        .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                .then(Commands.m_82129_("enabled", BoolArgumentType.bool())
                                        .executes(c -> setOtherAuto(c.getSource(),
                                                EntityArgument.m_91474_(c, "player"),
                                                BoolArgumentType.getBool(c, "enabled"))))))
                .then(Commands.m_82127_("bed").then(Commands.m_82129_("player", EntityArgument.m_91466_())
                        .executes(c -> bindBed(c.getSource(), EntityArgument.m_91474_(c, "player")))))
                .then(Commands.m_82127_("sleep").then(Commands.m_82129_("player", EntityArgument.m_91466_())
                        .executes(c -> sendToBed(c.getSource(), EntityArgument.m_91474_(c, "player")))))
                .then(Commands.m_82127_("interact").then(Commands.m_82129_("player", EntityArgument.m_91466_())
                        .then(Commands.m_82129_("action", StringArgumentType.word())
                                .suggests((context, builder) -> SharedSuggestionProvider.m_82981_(
                                        Arrays.stream(AddonInteractions.Action.values())
                                                .map(AddonInteractions.Action::id), builder))
                                .executes(c -> requestInteraction(c.getSource(),
                                        EntityArgument.m_91474_(c, "player"),
                                        StringArgumentType.getString(c, "action"))))))
                .then(Commands.m_82127_("interactaccept").executes(c -> acceptInteraction(c.getSource())))
                .then(Commands.m_82127_("interactreject").executes(c -> rejectInteraction(c.getSource())))
                .then(Commands.m_82127_("relation").then(Commands.m_82129_("player", EntityArgument.m_91466_())
                        .executes(c -> relation(c.getSource(), EntityArgument.m_91474_(c, "player")))))
                .then(Commands.m_82127_("bond").then(Commands.m_82129_("player", EntityArgument.m_91466_())
                        .executes(c -> bond(c.getSource(), EntityArgument.m_91474_(c, "player")))))
                .then(Commands.m_82127_("bondunlock").then(Commands.m_82129_("player", EntityArgument.m_91466_())
                        .then(Commands.m_82129_("ability", StringArgumentType.word())
                                .suggests((context, builder) -> SharedSuggestionProvider.m_82970_(TouhouMaidAffectionCompat.ABILITIES, builder))
                                .executes(c -> unlockBond(c.getSource(),
                                        EntityArgument.m_91474_(c, "player"),
                                        StringArgumentType.getString(c, "ability"))))))
                .then(Commands.m_82127_("bondauto").then(Commands.m_82129_("enabled", BoolArgumentType.bool())
                        .executes(c -> setBondAuto(c.getSource(), BoolArgumentType.getBool(c, "enabled")))))
                .then(Commands.m_82127_("forcebind").requires(s -> s.m_6761_(2))
                        .then(Commands.m_82129_("owner", EntityArgument.m_91466_())
                                .then(Commands.m_82129_("maid", EntityArgument.m_91466_())
                                        .executes(c -> forceBind(c.getSource(),
                                                EntityArgument.m_91474_(c, "owner"),
                                                EntityArgument.m_91474_(c, "maid"))))))
                .then(Commands.m_82127_("forceclear").requires(s -> s.m_6761_(2))
                        .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                .executes(c -> forceClear(c.getSource(), EntityArgument.m_91474_(c, "player"))))));
    }

    /**
     * Shared binding routine; consumeCake is true for player-accepted requests and false for
     * forceBind. It returns false without changing state when owner and maid are the same player
     * or the maid is already a maid.
     */
    public static boolean bind(ServerPlayer owner, ServerPlayer maid, boolean consumeCake) {
        if (owner == maid || MaidData.isMaid(maid)) return false;
        // A cake is required only when the caller asks for it, CONSUME_CAKE is enabled and
        // owner.m_7500_() is false; the slot returned by findCake then gets m_41774_(1) before the
        // binding is attempted.
        if (consumeCake && MaidConfig.CONSUME_CAKE.get() && !owner.m_7500_()) {
            int slot = findCake(owner);
            if (slot < 0) return false;
            owner.m_150109_().m_8020_(slot).m_41774_(1);
        }
        // After bindToPlayer succeeds, the relationship, work and pending-request state is reset
        // so the new bond starts from zero favorability and mood, IDLE mode and auto off, with
        // nothing from a previous bond carried over.
        if (!MaidData.bindToPlayer(maid, owner)) return false;
        AddonRelationshipData.clear(maid);
        AddonRelationshipData.setFavorability(maid, 0);
        AddonRelationshipData.setMood(maid, 0);
        WorkManager.clear(maid);
        WorkManager.setMode(maid, WorkMode.IDLE);
        WorkManager.setAuto(maid, false);
        MaidRequests.remove(maid);

        // Particles, sound and both chat notices come only after every state change above, so they
        // are sent only for a binding that went through.
        ServerLevel level = maid.m_284548_();
        level.m_8767_(ParticleTypes.f_123750_, maid.m_20185_(), maid.m_20186_() + 1.0D, maid.m_20189_(), 12, .5D, .8D, .5D, .05D);
        level.m_5594_(null, maid.m_20183_(), SoundEvents.f_12275_, SoundSource.PLAYERS, .8F, 1.25F);
        owner.m_213846_(Component.m_237113_(maid.m_36316_().getName() + " 已成为你的女仆！")
                .m_130940_(ChatFormatting.LIGHT_PURPLE));
        maid.m_213846_(Component.m_237113_("你已成为 " + owner.m_36316_().getName() + " 的女仆。使用 /maid status 查看状态。")
                .m_130940_(ChatFormatting.LIGHT_PURPLE));
        return true;
    }

    /**
     * Same test bind applies to the owner, except CONSUME_CAKE is not consulted here; true when
     * m_7500_() holds or any inventory slot holds a cake.
     */
    public static boolean hasCake(ServerPlayer player) {
        return player.m_7500_() || findCake(player) >= 0;
    }

    /**
     * Run by the prospective maid: the pending request is looked up by the caller, and the owner
     * is resolved by UUID among online players.
     */
    private static int accept(CommandSourceStack source) throws CommandSyntaxException {
        ServerPlayer maid = source.m_81375_();
        MaidRequests.Request request = MaidRequests.get(maid).orElse(null);
        if (request == null) return fail(source, "当前没有有效的女仆请求。");
        ServerPlayer owner = source.m_81377_().m_6846_().m_11259_(request.ownerUuid());
        // An offline requester makes the request unusable, so it is dropped and the maid is told
        // to ask for a new one.
        if (owner == null) {
            MaidRequests.remove(maid);
            return fail(source, "请求者已离线，请让对方重新发起请求。");
        }
        // On failure the request is not removed here, so the maid can retry /maid accept, for
        // example after the owner gets another cake; on success bind itself removes it.
        if (!bind(owner, maid, true)) {
            return fail(source, "绑定失败：你可能已有主人，或请求者已没有蛋糕。");
        }
        return 1;
    }

    /**
     * The request is removed before the owner lookup, so it is discarded even when the requester
     * has gone offline and gets no notice.
     */
    private static int reject(CommandSourceStack source) throws CommandSyntaxException {
        ServerPlayer maid = source.m_81375_();
        MaidRequests.Request request = MaidRequests.get(maid).orElse(null);
        if (request == null) return fail(source, "当前没有有效的女仆请求。");
        MaidRequests.remove(maid);
        ServerPlayer owner = source.m_81377_().m_6846_().m_11259_(request.ownerUuid());
        if (owner != null) {
            owner.m_213846_(Component.m_237113_(maid.m_36316_().getName() + " 拒绝了你的请求。"));
        }
        source.m_288197_(() -> Component.m_237113_("已拒绝请求。"), false);
        return 1;
    }

    /**
     * Players who are not maids get the count from onlineMaids, the online players they can
     * manage, instead of a maid status line.
     */
    private static int status(CommandSourceStack source) throws CommandSyntaxException {
        ServerPlayer player = source.m_81375_();
        if (!MaidData.isMaid(player)) {
            source.m_288197_(() -> Component.m_237113_("你当前不是女仆。你拥有 " + onlineMaids(player).size() + " 名在线女仆。"), false);
            return 1;
        }
        String mode = MaidData.mode(player) == MaidData.Mode.FOLLOW ? "跟随" : "待命";
        // An empty manager type shows as unknown; TLM_MAID is reported as a maid entity and every
        // other type as a player.
        String managerKind = MaidData.managerType(player)
                .map(type -> type == RelationshipNodeType.TLM_MAID ? "Maid实体" : "玩家")
                .orElse("未知");
        // Keeps the last PLAYER node in the order ancestors returns and turns it into a name
        // through the profile cache, falling back to the raw UUID string. For ancestors [P1, M1
        // (TLM_MAID), P2] it shows P2's name; with no player ancestors it shows "无".
        String topManager = RelationshipService.ancestors(player.m_20194_(), RelationshipNode.player(player.m_20148_())).stream()
                .filter(node -> node.type() == RelationshipNodeType.PLAYER)
                .reduce((first, second) -> second)
                .map(node -> player.m_20194_().m_129927_()
                        .m_11002_(node.uuid()).map(GameProfile::getName).orElse(node.uuid().toString()))
                .orElse("无");
        // One line joins the owner, mode, range, work, relationship and bed state, then appends
        // the clickable self range buttons from rangeControls.
        Component message = Component.m_237113_(
                "直接主人：" + MaidData.ownerName(player) + "（" + managerKind + "），"
                        + "顶层主人：" + topManager + "，模式：" + mode + "，范围：" + MaidData.activityRangeText(player)
                        + "，" + WorkManager.statusText(player)
                        + "，" + AddonRelationshipData.status(player)
                        + "，绑定床：" + (MaidData.bedPoint(player).isPresent() ? "已绑定" : "未绑定") + " ")
                .m_130940_(ChatFormatting.AQUA)
                .m_7220_(rangeControls(player, true));
        source.m_288197_(() -> message, false);
        return 1;
    }

    /**
     * Shows the caller's own range with clickable presets; only maids may use it.
     */
    private static int showSelfRange(CommandSourceStack source) throws CommandSyntaxException {
        ServerPlayer maid = source.m_81375_();
        if (!MaidData.isMaid(maid)) return fail(source, "你当前不是女仆。");
        Component message = Component.m_237113_("当前活动范围：" + MaidData.activityRangeText(maid) + " ")
                .m_130940_(ChatFormatting.AQUA)
                .m_7220_(rangeControls(maid, true));
        source.m_288197_(() -> message, false);
        return 1;
    }

    /**
     * The bounds were already enforced by the argument type, so only maid status is checked before
     * applyRange.
     */
    private static int setSelfRange(CommandSourceStack source, double range) throws CommandSyntaxException {
        ServerPlayer maid = source.m_81375_();
        if (!MaidData.isMaid(maid)) return fail(source, "你当前不是女仆。");
        return applyRange(source, maid, range, false);
    }

    /**
     * Passes the UNLIMITED_ACTIVITY_RANGE constant itself, which applyRange recognises by exact
     * equality.
     */
    private static int setSelfRangeUnlimited(CommandSourceStack source) throws CommandSyntaxException {
        ServerPlayer maid = source.m_81375_();
        if (!MaidData.isMaid(maid)) return fail(source, "你当前不是女仆。");
        return applyRange(source, maid, MaidData.UNLIMITED_ACTIVITY_RANGE, false);
    }

    /**
     * Owner-side view; the buttons built with self=false target this maid by name rather than
     * "self".
     */
    private static int showOtherRange(CommandSourceStack source, ServerPlayer maid) throws CommandSyntaxException {
        ServerPlayer owner = source.m_81375_();
        if (!RelationshipService.canManage(owner, maid)) return fail(source, "该玩家不是你的女仆。");
        Component message = Component.m_237113_(maid.m_36316_().getName() + " 的活动范围："
                        + MaidData.activityRangeText(maid) + " ")
                .m_130940_(ChatFormatting.AQUA)
                .m_7220_(rangeControls(maid, false));
        source.m_288197_(() -> message, false);
        return 1;
    }

    /**
     * Owner-side set; changedByOwner=true makes applyRange notify the maid as well as confirm to
     * the caller.
     */
    private static int setOtherRange(CommandSourceStack source, ServerPlayer maid, double range) throws CommandSyntaxException {
        ServerPlayer owner = source.m_81375_();
        if (!RelationshipService.canManage(owner, maid)) return fail(source, "该玩家不是你的女仆。");
        return applyRange(source, maid, range, true);
    }

    /**
     * Owner-side unlimited; same permission check and notification path as setOtherRange.
     */
    private static int setOtherRangeUnlimited(CommandSourceStack source, ServerPlayer maid) throws CommandSyntaxException {
        ServerPlayer owner = source.m_81375_();
        if (!RelationshipService.canManage(owner, maid)) return fail(source, "该玩家不是你的女仆。");
        return applyRange(source, maid, MaidData.UNLIMITED_ACTIVITY_RANGE, true);
    }

    /**
     * Shared writer for all four range setters. The sentinel is matched with ==, so only the exact
     * constant selects the unlimited setter; any other value goes to setActivityRange.
     */
    private static int applyRange(CommandSourceStack source, ServerPlayer maid, double range, boolean changedByOwner) {
        if (range == MaidData.UNLIMITED_ACTIVITY_RANGE) MaidData.setActivityRangeUnlimited(maid);
        else MaidData.setActivityRange(maid, range);
        // Read back after the write so every message shows the range as MaidData now reports it.
        String text = MaidData.activityRangeText(maid);
        // An owner change informs the maid and confirms to the owner; a self change confirms to
        // the maid and informs the direct owner found through ownerUuid, and only when that owner
        // is online.
        if (changedByOwner) {
            maid.m_213846_(Component.m_237113_("主人将你的活动范围设置为：" + text)
                    .m_130940_(ChatFormatting.AQUA));
            source.m_288197_(() -> Component.m_237113_("已将 " + maid.m_36316_().getName() + " 的活动范围设置为：" + text), false);
        } else {
            source.m_288197_(() -> Component.m_237113_("活动范围已设置为：" + text), false);
            MaidData.ownerUuid(maid)
                    .map(uuid -> maid.m_20194_().m_6846_().m_11259_(uuid))
                    .ifPresent(owner -> owner.m_213846_(Component.m_237113_(maid.m_36316_().getName()
                                    + " 将自己的活动范围设置为：" + text)
                            .m_130940_(ChatFormatting.AQUA)));
        }
        return 1;
    }

    /**
     * Builds a gray label followed by one clickable button per preset and an "unlimited" button.
     * Each button runs a real /maid range command, so clicking goes back through register and its
     * permission checks.
     */
    private static Component rangeControls(ServerPlayer maid, boolean self) {
        Component result = Component.m_237113_("范围：").m_130940_(ChatFormatting.GRAY);
        int[] presets = {4, 8, 16, 32, 64, 128};
        for (int value : presets) {
            // Self buttons use the "self" literal; owner buttons put the maid's name in the player
            // argument position. For value 16 and self=false the command is "/maid range <maid
            // name> 16".
            String command = self
                    ? "/maid range self " + value
                    : "/maid range " + maid.m_36316_().getName() + " " + value;
            result = result.m_6881_().m_7220_(Component.m_237113_("[" + value + "]")
                    .m_130938_(style -> style.m_131140_(ChatFormatting.GREEN)
                            .m_131142_(new ClickEvent(ClickEvent.Action.RUN_COMMAND, command))
                            .m_131144_(new HoverEvent(HoverEvent.Action.f_130831_,
                                    Component.m_237113_("设置为 " + value + " 格")))))
                    .m_7220_(Component.m_237113_(" "));
        }
        String unlimitedCommand = self
                ? "/maid range self unlimited"
                : "/maid range " + maid.m_36316_().getName() + " unlimited";
        // The unlimited button is styled GOLD, unlike the GREEN presets, and uses the "unlimited"
        // literal of the same branch.
        return result.m_6881_().m_7220_(Component.m_237113_("[无限制]")
                .m_130938_(style -> style.m_131140_(ChatFormatting.GOLD)
                        .m_131142_(new ClickEvent(ClickEvent.Action.RUN_COMMAND, unlimitedCommand))
                        .m_131144_(new HoverEvent(HoverEvent.Action.f_130831_,
                                Component.m_237113_("取消活动位置限制")))));
    }

    /**
     * Only maids may open their own bauble view; the menu itself is handled by
     * MaidInventoryMenu.openSelfBaubles.
     */
    private static int openOwnBaubles(CommandSourceStack source) throws CommandSyntaxException {
        ServerPlayer maid = source.m_81375_();
        if (!MaidData.isMaid(maid)) return fail(source, "你当前不是女仆。");
        MaidInventoryMenu.openSelfBaubles(maid);
        return 1;
    }

    /**
     * Lets a maid end the bond on her own, with no owner consent.
     */
    private static int leave(CommandSourceStack source) throws CommandSyntaxException {
        ServerPlayer maid = source.m_81375_();
        if (!MaidData.isMaid(maid)) return fail(source, "你当前没有主人。");
        // Captured before the clears below so the former manager can still be told afterwards;
        // only a ServerPlayer manager gets that notice.
        LivingEntity directManager = RelationshipService.resolveDirectManager(maid).orElse(null);
        // Baubles are returned before MaidData.clear, so the return runs while the maid record is
        // still in place.
        MaidBaubleInventory.returnAll(maid);
        MaidData.clear(maid);
        AddonRelationshipData.clear(maid);
        WorkManager.clear(maid);
        source.m_288197_(() -> Component.m_237113_("你已解除女仆关系。"), false);
        if (directManager instanceof ServerPlayer owner) {
            owner.m_213846_(Component.m_237113_(maid.m_36316_().getName() + " 已解除女仆关系。"));
        }
        return 1;
    }

    /**
     * Lists every online player the caller can manage, marking each as direct or inherited, with
     * mode and range.
     */
    private static int list(CommandSourceStack source) throws CommandSyntaxException {
        ServerPlayer owner = source.m_81375_();
        List<ServerPlayer> maids = onlineMaids(owner);
        if (maids.isEmpty()) return fail(source, "当前没有在线女仆。");
        List<String> names = new ArrayList<>();
        for (ServerPlayer maid : maids) {
            String level = RelationshipService.isDirectManager(owner, maid) ? "直接" : "继承";
            names.add(maid.m_36316_().getName() + "[" + level + "，"
                    + (MaidData.mode(maid) == MaidData.Mode.FOLLOW ? "跟随" : "待命") + "，范围" + MaidData.activityRangeText(maid) + "]");
        }
        source.m_288197_(() -> Component.m_237113_("在线女仆：" + String.join("、", names))
                .m_130940_(ChatFormatting.LIGHT_PURPLE), false);
        // The command result is the number of maids listed, for example 3 with three maids online,
        // and 0 through fail when there are none.
        return maids.size();
    }

    /**
     * Any manager in the chain may switch the maid to follow; the maid is told it came from her
     * master.
     */
    private static int follow(CommandSourceStack source, ServerPlayer maid) throws CommandSyntaxException {
        ServerPlayer owner = source.m_81375_();
        if (!RelationshipService.canManage(owner, maid)) return fail(source, "该玩家不是你的女仆。");
        MaidData.setFollow(maid);
        maid.m_213846_(Component.m_237113_("主人将你的模式设为：跟随").m_130940_(ChatFormatting.AQUA));
        source.m_288197_(() -> Component.m_237113_("已让 " + maid.m_36316_().getName() + " 跟随。"), false);
        return 1;
    }

    /**
     * Switches to stay mode; the message says she waits at her current position.
     */
    private static int stay(CommandSourceStack source, ServerPlayer maid) throws CommandSyntaxException {
        ServerPlayer owner = source.m_81375_();
        if (!RelationshipService.canManage(owner, maid)) return fail(source, "该玩家不是你的女仆。");
        MaidData.setStay(maid);
        maid.m_213846_(Component.m_237113_("主人将你的模式设为：待命").m_130940_(ChatFormatting.YELLOW));
        source.m_288197_(() -> Component.m_237113_("已让 " + maid.m_36316_().getName() + " 在当前位置待命。"), false);
        return 1;
    }

    /**
     * Follow is set before the teleport, so the maid keeps following after arriving next to the
     * owner.
     */
    private static int summon(CommandSourceStack source, ServerPlayer maid) throws CommandSyntaxException {
        ServerPlayer owner = source.m_81375_();
        if (!RelationshipService.canManage(owner, maid)) return fail(source, "该玩家不是你的女仆。");
        MaidData.setFollow(maid);
        TeleportHelper.near(maid, owner);
        maid.m_213846_(Component.m_237113_("主人召回了你。").m_130940_(ChatFormatting.AQUA));
        source.m_288197_(() -> Component.m_237113_("已召回 " + maid.m_36316_().getName() + "。"), false);
        return 1;
    }

    /**
     * Stricter than follow or summon: an inherited manager cannot end the bond, only the direct
     * one.
     */
    private static int release(CommandSourceStack source, ServerPlayer maid) throws CommandSyntaxException {
        ServerPlayer owner = source.m_81375_();
        if (!RelationshipService.isDirectManager(owner, maid)) {
            return fail(source, "只有直接主人可以解除这段女仆关系。");
        }
        // Same clearing order as leave: baubles first, then maid, relationship and work data.
        MaidBaubleInventory.returnAll(maid);
        MaidData.clear(maid);
        AddonRelationshipData.clear(maid);
        WorkManager.clear(maid);
        maid.m_213846_(Component.m_237113_("主人解除了与你的女仆关系。"));
        source.m_288197_(() -> Component.m_237113_("已解除与 " + maid.m_36316_().getName() + " 的关系。"), false);
        return 1;
    }

    /**
     * The relationship check runs before the config check, so a non-manager gets the ownership
     * error even when inventory management is disabled. One handler serves inventory, enderchest
     * and curios, told apart only by viewType.
     */
    private static int openInventory(CommandSourceStack source, ServerPlayer maid, ViewType viewType) throws CommandSyntaxException {
        ServerPlayer owner = source.m_81375_();
        if (!RelationshipService.canManage(owner, maid)) return fail(source, "该玩家不是你的女仆。");
        if (!MaidConfig.ALLOW_OWNER_INVENTORY_MANAGEMENT.get()) {
            return fail(source, "服务器已关闭库存管理功能。");
        }
        MaidInventoryMenu.open(owner, maid, viewType);
        return 1;
    }

    /**
     * Work is offered, not imposed: the handler stores a WorkRequest and the mode changes only
     * when the maid runs /maid workaccept.
     */
    private static int requestWork(CommandSourceStack source, ServerPlayer maid, String modeId) throws CommandSyntaxException {
        ServerPlayer owner = source.m_81375_();
        if (!RelationshipService.canManage(owner, maid)) return fail(source, "该玩家不是你的女仆。");
        // The typed word is validated here, because the suggestion list does not restrict input.
        WorkMode mode = WorkMode.byId(modeId).orElse(null);
        if (mode == null) return fail(source, "未知工作模式：" + modeId);
        // The timeout in seconds is turned into ticks at 20 per second with a long multiply, so 30
        // s becomes 600.
        WorkRequests.create(owner, maid, mode, MaidConfig.REQUEST_TIMEOUT_SECONDS.get() * 20L);
        // Clickable accept and reject buttons run the workaccept and workreject literals, so the
        // maid can answer without typing.
        Component accept = Component.m_237113_("[接受工作]").m_130938_(style -> style
                .m_131140_(ChatFormatting.GREEN)
                .m_131136_(true)
                .m_131142_(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/maid workaccept"))
                .m_131144_(new HoverEvent(HoverEvent.Action.f_130831_, Component.m_237113_("接受工作：" + mode.chineseName()))));
        Component reject = Component.m_237113_("[拒绝]").m_130938_(style -> style
                .m_131140_(ChatFormatting.RED)
                .m_131136_(true)
                .m_131142_(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/maid workreject")));
        maid.m_213846_(Component.m_237113_(owner.m_36316_().getName() + " 要求你执行“" + mode.chineseName()
                        + "”。执行说明：" + mode.executionHint() + " ")
                .m_130940_(ChatFormatting.LIGHT_PURPLE)
                .m_7220_(accept)
                .m_7220_(Component.m_237113_(" "))
                .m_7220_(reject));
        source.m_288197_(() -> Component.m_237113_("已向 " + maid.m_36316_().getName() + " 下达工作请求。"), false);
        return 1;
    }

    /**
     * Run by the maid; the pending work request is looked up by the caller.
     */
    private static int acceptWork(CommandSourceStack source) throws CommandSyntaxException {
        ServerPlayer maid = source.m_81375_();
        WorkRequests.Request request = WorkRequests.get(maid).orElse(null);
        if (request == null) return fail(source, "当前没有有效的工作请求。");
        // Permission is checked again at accept time through node identities and the server, so it
        // works while the requester is offline and catches a management right lost since the
        // request was made. A request that fails this check is removed too.
        if (!RelationshipService.canManage(source.m_81377_(),
                RelationshipNode.player(request.ownerUuid()),
                RelationshipNode.player(maid.m_20148_()))) {
            WorkRequests.remove(maid);
            return fail(source, "工作请求者当前已没有管理权限。");
        }
        WorkRequests.remove(maid);
        // The new mode is set without changing the auto flag; the message reports the current auto
        // state so the maid knows whether it will run on its own.
        WorkManager.setMode(maid, request.mode());
        ServerPlayer owner = source.m_81377_().m_6846_().m_11259_(request.ownerUuid());
        maid.m_213846_(Component.m_237113_("已接受工作：" + request.mode().chineseName()
                        + "。自动模式当前" + (WorkManager.isAuto(maid) ? "开启" : "关闭")
                        + "。执行说明：" + request.mode().executionHint())
                .m_130940_(ChatFormatting.GREEN));
        // The requester may be offline by now, in which case only the maid gets a message.
        if (owner != null) {
            owner.m_213846_(Component.m_237113_(maid.m_36316_().getName()
                    + " 已接受工作：“" + request.mode().chineseName() + "”。"));
        }
        return 1;
    }

    /**
     * The request is removed first, so it is discarded even when the requester is offline.
     */
    private static int rejectWork(CommandSourceStack source) throws CommandSyntaxException {
        ServerPlayer maid = source.m_81375_();
        WorkRequests.Request request = WorkRequests.get(maid).orElse(null);
        if (request == null) return fail(source, "当前没有有效的工作请求。");
        WorkRequests.remove(maid);
        ServerPlayer owner = source.m_81377_().m_6846_().m_11259_(request.ownerUuid());
        if (owner != null) {
            owner.m_213846_(Component.m_237113_(maid.m_36316_().getName() + " 拒绝了工作请求。"));
        }
        source.m_288197_(() -> Component.m_237113_("已拒绝工作请求。"), false);
        return 1;
    }

    /**
     * Maid-side toggle; when enabling, the feedback adds the current WorkMode's executionHint so
     * the maid sees what auto work will do.
     */
    private static int setSelfAuto(CommandSourceStack source, boolean enabled) throws CommandSyntaxException {
        ServerPlayer maid = source.m_81375_();
        if (!MaidData.isMaid(maid)) return fail(source, "你当前不是女仆。");
        WorkManager.setAuto(maid, enabled);
        String hint = enabled
                ? " 当前任务说明：" + WorkManager.getMode(maid).executionHint()
                : "";
        source.m_288197_(() -> Component.m_237113_("混合自动工作已" + (enabled ? "开启" : "关闭") + "。" + hint), false);
        return 1;
    }

    /**
     * Owner-side toggle; the hint is computed once and shown to both the maid and the owner.
     */
    private static int setOtherAuto(CommandSourceStack source, ServerPlayer maid, boolean enabled) throws CommandSyntaxException {
        ServerPlayer owner = source.m_81375_();
        if (!RelationshipService.canManage(owner, maid)) return fail(source, "该玩家不是你的女仆。");
        WorkManager.setAuto(maid, enabled);
        String hint = enabled
                ? " 当前任务说明：" + WorkManager.getMode(maid).executionHint()
                : "";
        maid.m_213846_(Component.m_237113_("主人将你的混合自动工作设为："
                + (enabled ? "开启" : "关闭") + "。" + hint));
        source.m_288197_(() -> Component.m_237113_("已设置 " + maid.m_36316_().getName()
                + " 的自动工作。" + hint), false);
        return 1;
    }

    /**
     * The bed is taken from where the owner is looking, as resolved by
     * TouhouMaidCompat.bindLookedAtBed; a false result becomes the hint to stand near the maid and
     * look at a maid bed within 6 blocks.
     */
    private static int bindBed(CommandSourceStack source, ServerPlayer maid) throws CommandSyntaxException {
        ServerPlayer owner = source.m_81375_();
        if (!RelationshipService.canManage(owner, maid)) return fail(source, "该玩家不是你的女仆。");
        if (!TouhouMaidCompat.bindLookedAtBed(owner, maid)) {
            return fail(source, "请站在女仆附近并看向 6 格内的车万女仆床。");
        }
        maid.m_213846_(Component.m_237113_("主人为你绑定了一张车万女仆床。").m_130940_(ChatFormatting.LIGHT_PURPLE));
        source.m_288197_(() -> Component.m_237113_("女仆床绑定完成。"), false);
        return 1;
    }

    /**
     * The maid must already have a valid bound bed; a false return from TouhouMaidCompat.sendToBed
     * is reported as no bed bound.
     */
    private static int sendToBed(CommandSourceStack source, ServerPlayer maid) throws CommandSyntaxException {
        ServerPlayer owner = source.m_81375_();
        if (!RelationshipService.canManage(owner, maid)) return fail(source, "该玩家不是你的女仆。");
        if (!TouhouMaidCompat.sendToBed(maid)) return fail(source, "该女仆还没有绑定有效的女仆床。");
        source.m_288197_(() -> Component.m_237113_("已让 " + maid.m_36316_().getName() + " 返回绑定床休息。"), false);
        return 1;
    }

    /**
     * Only the action word is checked here; any further checks belong to
     * AddonInteractions.request, and a false return gives result 0 with no error message from this
     * method.
     */
    private static int requestInteraction(CommandSourceStack source, ServerPlayer maid, String actionId) throws CommandSyntaxException {
        ServerPlayer owner = source.m_81375_();
        var action = AddonInteractions.Action.byId(actionId).orElse(null);
        if (action == null) return fail(source, "未知互动：" + actionId);
        return AddonInteractions.request(owner, maid, action) ? 1 : 0;
    }

    /**
     * Run by the maid; the error message appears only when AddonInteractions.accept returns false.
     */
    private static int acceptInteraction(CommandSourceStack source) throws CommandSyntaxException {
        ServerPlayer maid = source.m_81375_();
        return AddonInteractions.accept(maid)
                ? 1 : fail(source, "当前没有可接受的互动请求。");
    }

    /**
     * Mirror of acceptInteraction for rejection, with its own error text.
     */
    private static int rejectInteraction(CommandSourceStack source) throws CommandSyntaxException {
        ServerPlayer maid = source.m_81375_();
        return AddonInteractions.reject(maid)
                ? 1 : fail(source, "当前没有可拒绝的互动请求。");
    }

    /**
     * A player may also view their own relationship status without being managed by anyone.
     */
    private static int relation(CommandSourceStack source, ServerPlayer maid) throws CommandSyntaxException {
        ServerPlayer owner = source.m_81375_();
        if (!RelationshipService.canManage(owner, maid) && maid != owner) return fail(source, "该玩家不是你的女仆。");
        source.m_288197_(() -> Component.m_237113_(maid.m_36316_().getName() + " | "
                + AddonRelationshipData.status(maid)).m_130940_(ChatFormatting.LIGHT_PURPLE), false);
        return 1;
    }

    /**
     * Like release, bond details are shown only to the direct manager.
     */
    private static int bond(CommandSourceStack source, ServerPlayer maid) throws CommandSyntaxException {
        ServerPlayer owner = source.m_81375_();
        if (!RelationshipService.isDirectManager(owner, maid)) {
            return fail(source, "羁绊只对直接的玩家主从关系开放。");
        }
        // Unlocked abilities become display names joined with "、"; an empty list shows "无".
        String unlocked = AddonRelationshipData.abilities(maid).stream()
                .map(TouhouMaidAffectionCompat::displayName)
                .reduce((a, b) -> a + "、" + b)
                .orElse("无");
        source.m_288197_(() -> Component.m_237113_("羁绊等级：" + AddonRelationshipData.bondLevel(maid)
                + "，可用 P 点：" + AddonRelationshipData.availableBondPoints(maid)
                + "，已解锁：" + unlocked).m_130940_(ChatFormatting.AQUA), false);
        return 1;
    }

    /**
     * TouhouMaidAffectionCompat.unlock makes the decision; the failure text covers an unknown or
     * already unlocked ability and too low a level or too few points, and quotes that ability's
     * cost.
     */
    private static int unlockBond(CommandSourceStack source, ServerPlayer maid, String ability) throws CommandSyntaxException {
        ServerPlayer owner = source.m_81375_();
        if (!RelationshipService.isDirectManager(owner, maid)) {
            return fail(source, "羁绊只对直接的玩家主从关系开放。");
        }
        if (!TouhouMaidAffectionCompat.unlock(owner, maid, ability)) {
            return fail(source, "能力不存在、已经解锁，或羁绊等级/P点不足。需要 "
                    + TouhouMaidAffectionCompat.cost(ability) + " P点。");
        }
        maid.m_213846_(Component.m_237113_("已解锁羁绊能力："
                + TouhouMaidAffectionCompat.displayName(ability)).m_130940_(ChatFormatting.LIGHT_PURPLE));
        source.m_288197_(() -> Component.m_237113_("已为 " + maid.m_36316_().getName()
                + " 解锁：" + TouhouMaidAffectionCompat.displayName(ability)), false);
        return 1;
    }

    /**
     * Stores the flag under the key "AutoMorningKiss" in the maid's relationship data; whatever
     * reads it must use the same key.
     */
    private static int setBondAuto(CommandSourceStack source, boolean enabled) throws CommandSyntaxException {
        ServerPlayer maid = source.m_81375_();
        if (!MaidData.isMaid(maid)) return fail(source, "你当前不是女仆。");
        AddonRelationshipData.putBoolean(maid, "AutoMorningKiss", enabled);
        source.m_288197_(() -> Component.m_237113_("早安吻自动互动已" + (enabled ? "开启" : "关闭") + "。"), false);
        return 1;
    }

    /**
     * Admin path with no cake. Checking for the same player here gives a clearer message than
     * bind's generic false.
     */
    private static int forceBind(CommandSourceStack source, ServerPlayer owner, ServerPlayer maid) {
        if (owner == maid) return fail(source, "主人和女仆不能是同一玩家。");
        // An existing maid is cleared first because bind rejects any player MaidData.isMaid still
        // reports as a maid. Returning baubles before that clear keeps the same order as leave and
        // release.
        MaidBaubleInventory.returnAll(maid);
        MaidData.clear(maid);
        if (!bind(owner, maid, false)) return fail(source, "强制绑定失败。");
        source.m_288197_(() -> Component.m_237113_("管理员绑定完成。"), true);
        return 1;
    }

    /**
     * Works on any player, maid or not, and also drops pending maid requests; the feedback call
     * passes true instead of false.
     */
    private static int forceClear(CommandSourceStack source, ServerPlayer player) {
        MaidBaubleInventory.returnAll(player);
        MaidData.clear(player);
        AddonRelationshipData.clear(player);
        WorkManager.clear(player);
        MaidRequests.remove(player);
        source.m_288197_(() -> Component.m_237113_("已清除 " + player.m_36316_().getName() + " 的女仆关系和待处理请求。"), true);
        return 1;
    }

    /**
     * Scans every online player on the owner's server and keeps those canManage accepts, so
     * inherited maids are included. The result is a new list, empty when none match.
     */
    public static List<ServerPlayer> onlineMaids(ServerPlayer owner) {
        List<ServerPlayer> result = new ArrayList<>();
        for (ServerPlayer player : owner.m_20194_().m_6846_().m_11314_()) {
            if (RelationshipService.canManage(owner, player)) result.add(player);
        }
        return result;
    }

    /**
     * Returns the first inventory index, in ascending order, whose stack is a cake and not empty,
     * or -1 when there is none; bind and hasCake rely on -1 meaning none.
     */
    private static int findCake(ServerPlayer player) {
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            var stack = player.m_150109_().m_8020_(i);
            if (stack.m_150930_(Items.f_42502_) && !stack.m_41619_()) return i;
        }
        return -1;
    }

    /**
     * Sends the message in red to the source and returns 0, so handlers can end with return
     * fail(...) as their command result.
     */
    private static int fail(CommandSourceStack source, String message) {
        source.m_81352_(Component.m_237113_(message).m_130940_(ChatFormatting.RED));
        return 0;
    }

    /**
     * Private so the static-only class cannot be instantiated.
     */
    private MaidCommands() {
    }
}
