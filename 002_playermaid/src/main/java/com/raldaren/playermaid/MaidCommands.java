package com.raldaren.playermaid;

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
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class MaidCommands {
    private MaidCommands() {
    }

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // Commands that act on another player check ownership inside each handler. Only forcebind
        // and forceclear are gated by the permission level 2 requirement at the tree level.
        dispatcher.register(Commands.m_82127_("maid")
                .then(Commands.m_82127_("accept")
                        .executes(context -> accept(context.getSource())))
                .then(Commands.m_82127_("reject")
                        .executes(context -> reject(context.getSource())))
                .then(Commands.m_82127_("status")
                        .executes(context -> status(context.getSource())))
                .then(Commands.m_82127_("baubles")
                        .executes(context -> openOwnBaubles(context.getSource())))
                .then(Commands.m_82127_("leave")
                        .executes(context -> leave(context.getSource())))
                .then(Commands.m_82127_("list")
                        .executes(context -> list(context.getSource())))
                .then(Commands.m_82127_("range")
                        .then(Commands.m_82127_("self")
                                .executes(context -> showSelfRange(context.getSource()))
                                .then(Commands.m_82127_("unlimited")
                                        .executes(context -> setSelfRangeUnlimited(context.getSource())))
                                .then(Commands.m_82129_("blocks", DoubleArgumentType.doubleArg(1.0D, 128.0D))
                                        .executes(context -> setSelfRange(context.getSource(),
                                                DoubleArgumentType.getDouble(context, "blocks")))))
                        .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                .executes(context -> showOtherRange(context.getSource(), EntityArgument.m_91474_(context, "player")))
                                .then(Commands.m_82127_("unlimited")
                                        .executes(context -> setOtherRangeUnlimited(context.getSource(),
                                                EntityArgument.m_91474_(context, "player"))))
                                .then(Commands.m_82129_("blocks", DoubleArgumentType.doubleArg(1.0D, 128.0D))
                                        .executes(context -> setOtherRange(context.getSource(),
                                                EntityArgument.m_91474_(context, "player"),
                                                DoubleArgumentType.getDouble(context, "blocks"))))))
                .then(Commands.m_82127_("follow")
                        .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                .executes(context -> follow(context.getSource(), EntityArgument.m_91474_(context, "player")))))
                .then(Commands.m_82127_("stay")
                        .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                .executes(context -> stay(context.getSource(), EntityArgument.m_91474_(context, "player")))))
                .then(Commands.m_82127_("summon")
                        .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                .executes(context -> summon(context.getSource(), EntityArgument.m_91474_(context, "player")))))
                .then(Commands.m_82127_("release")
                        .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                .executes(context -> release(context.getSource(), EntityArgument.m_91474_(context, "player")))))
                .then(Commands.m_82127_("inventory")
                        .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                .executes(context -> openInventory(context.getSource(),
                                        EntityArgument.m_91474_(context, "player"), ViewType.COMBINED))))
                .then(Commands.m_82127_("enderchest")
                        .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                .executes(context -> openInventory(context.getSource(),
                                        EntityArgument.m_91474_(context, "player"), ViewType.ENDER_CHEST))))
                .then(Commands.m_82127_("curios")
                        .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                .executes(context -> openInventory(context.getSource(),
                                        EntityArgument.m_91474_(context, "player"), ViewType.COMBINED))))
                .then(Commands.m_82127_("work")
                        .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                .then(Commands.m_82129_("mode", StringArgumentType.word())
                                        .suggests((context, builder) -> SharedSuggestionProvider.m_82981_(
                                                Arrays.stream(WorkMode.values()).map(WorkMode::id), builder))
                                        .executes(context -> requestWork(context.getSource(),
                                                EntityArgument.m_91474_(context, "player"),
                                                StringArgumentType.getString(context, "mode"))))))
                .then(Commands.m_82127_("workaccept")
                        .executes(context -> acceptWork(context.getSource())))
                .then(Commands.m_82127_("workreject")
                        .executes(context -> rejectWork(context.getSource())))
                .then(Commands.m_82127_("auto")
                        .then(Commands.m_82127_("self")
                                .then(Commands.m_82129_("enabled", BoolArgumentType.bool())
                                        .executes(context -> setSelfAuto(context.getSource(),
                                                BoolArgumentType.getBool(context, "enabled")))))
                        .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                .then(Commands.m_82129_("enabled", BoolArgumentType.bool())
                                        .executes(context -> setOtherAuto(context.getSource(),
                                                EntityArgument.m_91474_(context, "player"),
                                                BoolArgumentType.getBool(context, "enabled"))))))
                .then(Commands.m_82127_("bed")
                        .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                .executes(context -> bindBed(context.getSource(), EntityArgument.m_91474_(context, "player")))))
                .then(Commands.m_82127_("sleep")
                        .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                .executes(context -> sendToBed(context.getSource(), EntityArgument.m_91474_(context, "player")))))
                .then(Commands.m_82127_("interact")
                        .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                .then(Commands.m_82129_("action", StringArgumentType.word())
                                        .suggests((context, builder) -> SharedSuggestionProvider.m_82981_(
                                                Arrays.stream(AddonInteractions.Action.values())
                                                        .map(AddonInteractions.Action::id), builder))
                                        .executes(context -> requestInteraction(context.getSource(),
                                                EntityArgument.m_91474_(context, "player"),
                                                StringArgumentType.getString(context, "action"))))))
                .then(Commands.m_82127_("interactaccept")
                        .executes(context -> acceptInteraction(context.getSource())))
                .then(Commands.m_82127_("interactreject")
                        .executes(context -> rejectInteraction(context.getSource())))
                .then(Commands.m_82127_("relation")
                        .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                .executes(context -> relation(context.getSource(), EntityArgument.m_91474_(context, "player")))))
                .then(Commands.m_82127_("bond")
                        .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                .executes(context -> bond(context.getSource(), EntityArgument.m_91474_(context, "player")))))
                .then(Commands.m_82127_("bondunlock")
                        .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                .then(Commands.m_82129_("ability", StringArgumentType.word())
                                        .suggests((context, builder) -> SharedSuggestionProvider.m_82970_(TouhouMaidAffectionCompat.ABILITIES, builder))
                                        .executes(context -> unlockBond(context.getSource(),
                                                EntityArgument.m_91474_(context, "player"),
                                                StringArgumentType.getString(context, "ability"))))))
                .then(Commands.m_82127_("bondauto")
                        .then(Commands.m_82129_("enabled", BoolArgumentType.bool())
                                .executes(context -> setBondAuto(context.getSource(),
                                        BoolArgumentType.getBool(context, "enabled")))))
                .then(Commands.m_82127_("forcebind")
                        .requires(source -> source.m_6761_(2))
                        .then(Commands.m_82129_("owner", EntityArgument.m_91466_())
                                .then(Commands.m_82129_("maid", EntityArgument.m_91466_())
                                        .executes(context -> forceBind(context.getSource(),
                                                EntityArgument.m_91474_(context, "owner"),
                                                EntityArgument.m_91474_(context, "maid"))))))
                .then(Commands.m_82127_("forceclear")
                        .requires(source -> source.m_6761_(2))
                        .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                .executes(context -> forceClear(context.getSource(),
                                        EntityArgument.m_91474_(context, "player"))))));
    }

    /**
     * Binds maid to owner and resets the maid's relationship, work and pending request state. It
     * returns false without changing anything if owner and maid are the same player, if the maid
     * already has an owner, or if a required cake is missing.
     */
    public static boolean bind(ServerPlayer owner, ServerPlayer maid, boolean consumeCake) {
        if (owner == maid || MaidData.isMaid(maid)) {
            return false;
        }
        // A cake is only charged when the caller asks for it, the config enables it and the owner
        // is not in creative mode. forceBind passes false, so it never costs a cake.
        if (consumeCake && MaidConfig.CONSUME_CAKE.get() && !owner.m_7500_()) {
            int slot = findCake(owner);
            if (slot < 0) {
                return false;
            }
            // The slot came from findCake just above in the same call, so it holds a non-empty
            // cake stack and shrinking by one cannot go below zero.
            owner.m_150109_().m_8020_(slot).m_41774_(1);
        }
        // Ownership is written before the resets below. If the relationship and work state were
        // cleared first, the new bond would still start from zero favorability, zero mood, IDLE
        // work and auto off.
        MaidData.bind(maid, owner);
        AddonRelationshipData.clear(maid);
        AddonRelationshipData.setFavorability(maid, 0);
        AddonRelationshipData.setMood(maid, 0);
        WorkManager.clear(maid);
        WorkManager.setMode(maid, WorkMode.IDLE);
        WorkManager.setAuto(maid, false);
        // Any request still pending for this player is dropped, so a stale /maid accept cannot
        // bind again after this bind.
        MaidRequests.remove(maid);
        ServerLevel level = maid.m_284548_();
        level.m_8767_(ParticleTypes.f_123750_, maid.m_20185_(), maid.m_20186_() + 1.0D, maid.m_20189_(),
                12, 0.5D, 0.8D, 0.5D, 0.05D);
        level.m_5594_(null, maid.m_20183_(), SoundEvents.f_12275_, SoundSource.PLAYERS, 0.8F, 1.25F);
        owner.m_213846_(Component.m_237113_(maid.m_36316_().getName() + " 已成为你的女仆！").m_130940_(ChatFormatting.LIGHT_PURPLE));
        maid.m_213846_(Component.m_237113_("你已成为 " + owner.m_36316_().getName() + " 的女仆。使用 /maid status 查看状态。")
                .m_130940_(ChatFormatting.LIGHT_PURPLE));
        return true;
    }

    /**
     * Creative owners count as having a cake, matching bind, which skips cake consumption for
     * them.
     */
    public static boolean hasCake(ServerPlayer player) {
        return player.m_7500_() || findCake(player) >= 0;
    }

    private static int accept(CommandSourceStack source) throws CommandSyntaxException {
        ServerPlayer maid = source.m_81375_();
        MaidRequests.Request request = MaidRequests.get(maid).orElse(null);
        if (request == null) {
            return fail(source, "当前没有有效的女仆请求。");
        }
        // The request keeps only the owner's UUID. The owner must be online to be resolved, so an
        // offline owner makes the request void and it is removed.
        ServerPlayer owner = source.m_81377_().m_6846_().m_11259_(request.ownerUuid());
        if (owner == null) {
            MaidRequests.remove(maid);
            return fail(source, "请求者已离线，请让对方重新发起请求。");
        }
        // bind re-checks the cake at accept time, because the owner may have used up the cake
        // after sending the request.
        if (!bind(owner, maid, true)) {
            return fail(source, "绑定失败：你可能已有主人，或请求者已没有蛋糕。");
        }
        return 1;
    }

    private static int reject(CommandSourceStack source) throws CommandSyntaxException {
        ServerPlayer maid = source.m_81375_();
        MaidRequests.Request request = MaidRequests.get(maid).orElse(null);
        if (request == null) {
            return fail(source, "当前没有有效的女仆请求。");
        }
        // The request is removed before notifying, so it is gone even when the requester is
        // offline.
        MaidRequests.remove(maid);
        ServerPlayer owner = source.m_81377_().m_6846_().m_11259_(request.ownerUuid());
        if (owner != null) {
            owner.m_213846_(Component.m_237113_(maid.m_36316_().getName() + " 拒绝了你的请求。"));
        }
        source.m_288197_(() -> Component.m_237113_("已拒绝请求。"), false);
        return 1;
    }

    private static int status(CommandSourceStack source) throws CommandSyntaxException {
        ServerPlayer player = source.m_81375_();
        if (!MaidData.isMaid(player)) {
            source.m_288197_(() -> Component.m_237113_("你当前不是女仆。你拥有 "
                    + onlineMaids(player).size() + " 名在线女仆。"), false);
            return 1;
        }
        // Any mode other than FOLLOW is shown as standby.
        String mode = MaidData.mode(player) == MaidData.Mode.FOLLOW ? "跟随" : "待命";
        Component message = Component.m_237113_("主人：" + MaidData.ownerName(player)
                        + "，模式：" + mode
                        + "，范围：" + MaidData.activityRangeText(player)
                        + "，" + WorkManager.statusText(player)
                        + "，" + AddonRelationshipData.status(player)
                        + "，绑定床：" + (MaidData.bedPoint(player).isPresent() ? "已绑定" : "未绑定") + " ")
                .m_130940_(ChatFormatting.AQUA)
                .m_7220_(rangeControls(player, true));
        source.m_288197_(() -> message, false);
        return 1;
    }

    private static int showSelfRange(CommandSourceStack source) throws CommandSyntaxException {
        ServerPlayer maid = source.m_81375_();
        if (!MaidData.isMaid(maid)) {
            return fail(source, "你当前不是女仆。");
        }
        Component message = Component.m_237113_("当前活动范围：" + MaidData.activityRangeText(maid) + " ")
                .m_130940_(ChatFormatting.AQUA)
                .m_7220_(rangeControls(maid, true));
        source.m_288197_(() -> message, false);
        return 1;
    }

    private static int setSelfRange(CommandSourceStack source, double range) throws CommandSyntaxException {
        ServerPlayer maid = source.m_81375_();
        if (!MaidData.isMaid(maid)) {
            return fail(source, "你当前不是女仆。");
        }
        return applyRange(source, maid, range, false);
    }

    private static int setSelfRangeUnlimited(CommandSourceStack source) throws CommandSyntaxException {
        ServerPlayer maid = source.m_81375_();
        if (!MaidData.isMaid(maid)) {
            return fail(source, "你当前不是女仆。");
        }
        return applyRange(source, maid, -1.0D, false);
    }

    private static int showOtherRange(CommandSourceStack source, ServerPlayer maid) throws CommandSyntaxException {
        ServerPlayer owner = source.m_81375_();
        if (!MaidData.ownedBy(maid, owner)) {
            return fail(source, "该玩家不是你的女仆。");
        }
        Component message = Component.m_237113_(maid.m_36316_().getName() + " 的活动范围："
                        + MaidData.activityRangeText(maid) + " ")
                .m_130940_(ChatFormatting.AQUA)
                .m_7220_(rangeControls(maid, false));
        source.m_288197_(() -> message, false);
        return 1;
    }

    private static int setOtherRange(CommandSourceStack source, ServerPlayer maid, double range)
            throws CommandSyntaxException {
        ServerPlayer owner = source.m_81375_();
        if (!MaidData.ownedBy(maid, owner)) {
            return fail(source, "该玩家不是你的女仆。");
        }
        return applyRange(source, maid, range, true);
    }

    private static int setOtherRangeUnlimited(CommandSourceStack source, ServerPlayer maid)
            throws CommandSyntaxException {
        ServerPlayer owner = source.m_81375_();
        if (!MaidData.ownedBy(maid, owner)) {
            return fail(source, "该玩家不是你的女仆。");
        }
        return applyRange(source, maid, -1.0D, true);
    }

    /**
     * Range -1 is the unlimited sentinel. It is safe to compare exactly because the numeric
     * command arguments are clamped to 1..128 and only the unlimited paths pass -1.
     */
    private static int applyRange(CommandSourceStack source, ServerPlayer maid, double range, boolean changedByOwner) {
        // -1 stands for an unlimited activity range
        if (range == -1.0D) {
            MaidData.setActivityRangeUnlimited(maid);
        } else {
            MaidData.setActivityRange(maid, range);
        }
        String text = MaidData.activityRangeText(maid);
        if (changedByOwner) {
            maid.m_213846_(Component.m_237113_("主人将你的活动范围设置为：" + text)
                    .m_130940_(ChatFormatting.AQUA));
            source.m_288197_(() -> Component.m_237113_("已将 " + maid.m_36316_().getName()
                    + " 的活动范围设置为：" + text), false);
        } else {
            source.m_288197_(() -> Component.m_237113_("活动范围已设置为：" + text), false);
            MaidData.ownerUuid(maid)
                    .map(uuid -> maid.m_20194_().m_6846_().m_11259_(uuid))
                    .ifPresent(owner -> owner.m_213846_(Component.m_237113_(
                            maid.m_36316_().getName() + " 将自己的活动范围设置为：" + text)
                            .m_130940_(ChatFormatting.AQUA)));
        }
        return 1;
    }

    private static Component rangeControls(ServerPlayer maid, boolean self) {
        Component result = Component.m_237113_("范围：").m_130940_(ChatFormatting.GRAY);
        // These preset values all lie inside the 1..128 bounds of the numeric range argument, so
        // every clickable button runs a command that parses.
        int[] presets = {4, 8, 16, 32, 64, 128};
        for (int value : presets) {
            // The owner-side button puts the maid's player name where the command expects a player
            // selector. That name resolves back to the same player.
            String command = self
                    ? "/maid range self " + value
                    : "/maid range " + maid.m_36316_().getName() + " " + value;
            // Each button is added to a copy of the accumulated component. The buttons are
            // appended in preset order with a trailing space, so the [无限制] button lands last.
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
        return result.m_6881_().m_7220_(Component.m_237113_("[无限制]")
                .m_130938_(style -> style.m_131140_(ChatFormatting.GOLD)
                        .m_131142_(new ClickEvent(ClickEvent.Action.RUN_COMMAND, unlimitedCommand))
                        .m_131144_(new HoverEvent(HoverEvent.Action.f_130831_,
                                Component.m_237113_("取消活动位置限制")))));
    }

    private static int openOwnBaubles(CommandSourceStack source) throws CommandSyntaxException {
        ServerPlayer maid = source.m_81375_();
        if (!MaidData.isMaid(maid)) {
            return fail(source, "你当前不是女仆。");
        }
        MaidInventoryMenu.openSelfBaubles(maid);
        return 1;
    }

    private static int leave(CommandSourceStack source) throws CommandSyntaxException {
        ServerPlayer maid = source.m_81375_();
        if (!MaidData.isMaid(maid)) {
            return fail(source, "你当前没有主人。");
        }
        // The owner is looked up before MaidData.clear, because clearing removes the stored owner
        // UUID that is needed to notify them.
        ServerPlayer owner = MaidData.ownerUuid(maid)
                .map(uuid -> source.m_81377_().m_6846_().m_11259_(uuid))
                .orElse(null);
        // Baubles are returned while the maid is still marked as bound, so they go back before the
        // relationship data is wiped.
        MaidBaubleInventory.returnAll(maid);
        MaidData.clear(maid);
        AddonRelationshipData.clear(maid);
        WorkManager.clear(maid);
        source.m_288197_(() -> Component.m_237113_("你已解除女仆关系。"), false);
        if (owner != null) {
            owner.m_213846_(Component.m_237113_(maid.m_36316_().getName() + " 已解除女仆关系。"));
        }
        return 1;
    }

    private static int list(CommandSourceStack source) throws CommandSyntaxException {
        ServerPlayer owner = source.m_81375_();
        List<ServerPlayer> maids = onlineMaids(owner);
        if (maids.isEmpty()) {
            return fail(source, "当前没有在线女仆。");
        }
        List<String> names = new ArrayList<>();
        for (ServerPlayer maid : maids) {
            names.add(maid.m_36316_().getName() + "["
                    + (MaidData.mode(maid) == MaidData.Mode.FOLLOW ? "跟随" : "待命")
                    + "，范围" + MaidData.activityRangeText(maid) + "]");
        }
        source.m_288197_(() -> Component.m_237113_("在线女仆：" + String.join("、", names))
                .m_130940_(ChatFormatting.LIGHT_PURPLE), false);
        // The success count is the number of online maids, so a command block reading the result
        // gets that count instead of 1.
        return maids.size();
    }

    private static int follow(CommandSourceStack source, ServerPlayer maid) throws CommandSyntaxException {
        ServerPlayer owner = source.m_81375_();
        if (!MaidData.ownedBy(maid, owner)) {
            return fail(source, "该玩家不是你的女仆。");
        }
        MaidData.setFollow(maid);
        maid.m_213846_(Component.m_237113_("主人将你的模式设为：跟随").m_130940_(ChatFormatting.AQUA));
        source.m_288197_(() -> Component.m_237113_("已让 " + maid.m_36316_().getName() + " 跟随。"), false);
        return 1;
    }

    private static int stay(CommandSourceStack source, ServerPlayer maid) throws CommandSyntaxException {
        ServerPlayer owner = source.m_81375_();
        if (!MaidData.ownedBy(maid, owner)) {
            return fail(source, "该玩家不是你的女仆。");
        }
        MaidData.setStay(maid);
        maid.m_213846_(Component.m_237113_("主人将你的模式设为：待命").m_130940_(ChatFormatting.YELLOW));
        source.m_288197_(() -> Component.m_237113_("已让 " + maid.m_36316_().getName() + " 在当前位置待命。"), false);
        return 1;
    }

    private static int summon(CommandSourceStack source, ServerPlayer maid) throws CommandSyntaxException {
        ServerPlayer owner = source.m_81375_();
        if (!MaidData.ownedBy(maid, owner)) {
            return fail(source, "该玩家不是你的女仆。");
        }
        // Summoning also switches the maid to follow, so after the teleport she keeps up with the
        // owner instead of staying put.
        MaidData.setFollow(maid);
        TeleportHelper.near(maid, owner);
        maid.m_213846_(Component.m_237113_("主人召回了你。").m_130940_(ChatFormatting.AQUA));
        source.m_288197_(() -> Component.m_237113_("已召回 " + maid.m_36316_().getName() + "。"), false);
        return 1;
    }

    private static int release(CommandSourceStack source, ServerPlayer maid) throws CommandSyntaxException {
        ServerPlayer owner = source.m_81375_();
        if (!MaidData.ownedBy(maid, owner)) {
            return fail(source, "该玩家不是你的女仆。");
        }
        // The same teardown order as leave: return baubles first, then clear maid, relationship
        // and work data.
        MaidBaubleInventory.returnAll(maid);
        MaidData.clear(maid);
        AddonRelationshipData.clear(maid);
        WorkManager.clear(maid);
        maid.m_213846_(Component.m_237113_("主人解除了与你的女仆关系。"));
        source.m_288197_(() -> Component.m_237113_("已解除与 " + maid.m_36316_().getName() + " 的关系。"), false);
        return 1;
    }

    private static int openInventory(CommandSourceStack source, ServerPlayer maid, ViewType viewType)
            throws CommandSyntaxException {
        ServerPlayer owner = source.m_81375_();
        if (!MaidData.ownedBy(maid, owner)) {
            return fail(source, "该玩家不是你的女仆。");
        }
        // Checked after ownership, so a non-owner always gets the ownership error whatever this
        // setting is.
        if (!MaidConfig.ALLOW_OWNER_INVENTORY_MANAGEMENT.get()) {
            return fail(source, "服务器已关闭库存管理功能。");
        }
        MaidInventoryMenu.open(owner, maid, viewType);
        return 1;
    }

    private static int requestWork(CommandSourceStack source, ServerPlayer maid, String modeId)
            throws CommandSyntaxException {
        ServerPlayer owner = source.m_81375_();
        if (!MaidData.ownedBy(maid, owner)) {
            return fail(source, "该玩家不是你的女仆。");
        }
        WorkMode mode = WorkMode.byId(modeId).orElse(null);
        if (mode == null) {
            return fail(source, "未知工作模式：" + modeId);
        }
        // The timeout config is in seconds and is multiplied into ticks at 20 per second. For
        // example, 60 s becomes 1200 ticks.
        WorkRequests.create(owner, maid, mode, MaidConfig.REQUEST_TIMEOUT_SECONDS.get() * 20L);
        Component accept = Component.m_237113_("[接受工作]")
                .m_130938_(style -> style.m_131140_(ChatFormatting.GREEN)
                        .m_131136_(true)
                        .m_131142_(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/maid workaccept"))
                        .m_131144_(new HoverEvent(HoverEvent.Action.f_130831_,
                                Component.m_237113_("接受工作：" + mode.chineseName()))));
        Component reject = Component.m_237113_("[拒绝]")
                .m_130938_(style -> style.m_131140_(ChatFormatting.RED)
                        .m_131136_(true)
                        .m_131142_(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/maid workreject")));
        maid.m_213846_(Component.m_237113_(owner.m_36316_().getName() + " 要求你执行“"
                        + mode.chineseName() + "”。 ")
                .m_130940_(ChatFormatting.LIGHT_PURPLE)
                .m_7220_(accept)
                .m_7220_(Component.m_237113_(" "))
                .m_7220_(reject));
        source.m_288197_(() -> Component.m_237113_("已向 " + maid.m_36316_().getName() + " 下达工作请求。"), false);
        return 1;
    }

    private static int acceptWork(CommandSourceStack source) throws CommandSyntaxException {
        ServerPlayer maid = source.m_81375_();
        WorkRequests.Request request = WorkRequests.get(maid).orElse(null);
        if (request == null) {
            return fail(source, "当前没有有效的工作请求。");
        }
        // The request is valid only if the maid's current owner is still the one who issued it. A
        // maid who was released or rebound since then has the stale request discarded. An unbound
        // maid maps to false.
        if (!MaidData.ownerUuid(maid).map(request.ownerUuid()::equals).orElse(false)) {
            WorkRequests.remove(maid);
            return fail(source, "工作请求的主人与当前绑定关系不符。");
        }
        // The request is consumed before the mode is applied, so one request can be accepted only
        // once.
        WorkRequests.remove(maid);
        WorkManager.setMode(maid, request.mode());
        // An offline owner does not block acceptance. The mode is still set and only the
        // notification is skipped.
        ServerPlayer owner = source.m_81377_().m_6846_().m_11259_(request.ownerUuid());
        maid.m_213846_(Component.m_237113_("已接受工作：" + request.mode().chineseName()
                        + "。自动模式当前" + (WorkManager.isAuto(maid) ? "开启" : "关闭") + "。")
                .m_130940_(ChatFormatting.GREEN));
        if (owner != null) {
            owner.m_213846_(Component.m_237113_(maid.m_36316_().getName()
                    + " 已接受工作：“" + request.mode().chineseName() + "”。"));
        }
        return 1;
    }

    private static int rejectWork(CommandSourceStack source) throws CommandSyntaxException {
        ServerPlayer maid = source.m_81375_();
        WorkRequests.Request request = WorkRequests.get(maid).orElse(null);
        if (request == null) {
            return fail(source, "当前没有有效的工作请求。");
        }
        WorkRequests.remove(maid);
        ServerPlayer owner = source.m_81377_().m_6846_().m_11259_(request.ownerUuid());
        if (owner != null) {
            owner.m_213846_(Component.m_237113_(maid.m_36316_().getName() + " 拒绝了工作请求。"));
        }
        source.m_288197_(() -> Component.m_237113_("已拒绝工作请求。"), false);
        return 1;
    }

    private static int setSelfAuto(CommandSourceStack source, boolean enabled) throws CommandSyntaxException {
        ServerPlayer maid = source.m_81375_();
        if (!MaidData.isMaid(maid)) {
            return fail(source, "你当前不是女仆。");
        }
        WorkManager.setAuto(maid, enabled);
        source.m_288197_(() -> Component.m_237113_("混合自动工作已" + (enabled ? "开启" : "关闭") + "。"), false);
        return 1;
    }

    private static int setOtherAuto(CommandSourceStack source, ServerPlayer maid, boolean enabled)
            throws CommandSyntaxException {
        ServerPlayer owner = source.m_81375_();
        if (!MaidData.ownedBy(maid, owner)) {
            return fail(source, "该玩家不是你的女仆。");
        }
        WorkManager.setAuto(maid, enabled);
        maid.m_213846_(Component.m_237113_("主人将你的混合自动工作设为："
                + (enabled ? "开启" : "关闭")));
        source.m_288197_(() -> Component.m_237113_("已设置 " + maid.m_36316_().getName()
                + " 的自动工作。"), false);
        return 1;
    }

    private static int bindBed(CommandSourceStack source, ServerPlayer maid) throws CommandSyntaxException {
        ServerPlayer owner = source.m_81375_();
        if (!MaidData.ownedBy(maid, owner)) {
            return fail(source, "该玩家不是你的女仆。");
        }
        if (!TouhouMaidCompat.bindLookedAtBed(owner, maid)) {
            return fail(source, "请站在女仆附近并看向 6 格内的车万女仆床。");
        }
        maid.m_213846_(Component.m_237113_("主人为你绑定了一张车万女仆床。")
                .m_130940_(ChatFormatting.LIGHT_PURPLE));
        source.m_288197_(() -> Component.m_237113_("女仆床绑定完成。"), false);
        return 1;
    }

    private static int sendToBed(CommandSourceStack source, ServerPlayer maid) throws CommandSyntaxException {
        ServerPlayer owner = source.m_81375_();
        if (!MaidData.ownedBy(maid, owner)) {
            return fail(source, "该玩家不是你的女仆。");
        }
        if (!TouhouMaidCompat.sendToBed(maid)) {
            return fail(source, "该女仆还没有绑定有效的女仆床。");
        }
        source.m_288197_(() -> Component.m_237113_("已让 " + maid.m_36316_().getName() + " 返回绑定床休息。"), false);
        return 1;
    }

    private static int requestInteraction(CommandSourceStack source, ServerPlayer maid, String actionId)
            throws CommandSyntaxException {
        ServerPlayer owner = source.m_81375_();
        // The ownership check happens inside AddonInteractions.request, because this method does
        // not check ownership itself. A false result returns 0 without a message here.
        AddonInteractions.Action action = AddonInteractions.Action.byId(actionId).orElse(null);
        if (action == null) {
            return fail(source, "未知互动：" + actionId);
        }
        return AddonInteractions.request(owner, maid, action) ? 1 : 0;
    }

    private static int acceptInteraction(CommandSourceStack source) throws CommandSyntaxException {
        return AddonInteractions.accept(source.m_81375_()) ? 1
                : fail(source, "当前没有可接受的互动请求。");
    }

    private static int rejectInteraction(CommandSourceStack source) throws CommandSyntaxException {
        return AddonInteractions.reject(source.m_81375_()) ? 1
                : fail(source, "当前没有可拒绝的互动请求。");
    }

    private static int relation(CommandSourceStack source, ServerPlayer maid) throws CommandSyntaxException {
        ServerPlayer owner = source.m_81375_();
        // A player may also view their own relation status without being a maid's owner.
        if (!MaidData.ownedBy(maid, owner) && maid != owner) {
            return fail(source, "该玩家不是你的女仆。");
        }
        source.m_288197_(() -> Component.m_237113_(maid.m_36316_().getName()
                        + " | " + AddonRelationshipData.status(maid))
                .m_130940_(ChatFormatting.LIGHT_PURPLE), false);
        return 1;
    }

    private static int bond(CommandSourceStack source, ServerPlayer maid) throws CommandSyntaxException {
        ServerPlayer owner = source.m_81375_();
        if (!MaidData.ownedBy(maid, owner)) {
            return fail(source, "该玩家不是你的女仆。");
        }
        // Unlocked abilities are joined with "、". An empty set shows "无".
        String unlocked = AddonRelationshipData.abilities(maid).stream()
                .map(TouhouMaidAffectionCompat::displayName)
                .reduce((a, b) -> a + "、" + b)
                .orElse("无");
        source.m_288197_(() -> Component.m_237113_("羁绊等级："
                        + AddonRelationshipData.bondLevel(maid)
                        + "，可用 P 点："
                        + AddonRelationshipData.availableBondPoints(maid)
                        + "，已解锁：" + unlocked)
                .m_130940_(ChatFormatting.AQUA), false);
        return 1;
    }

    private static int unlockBond(CommandSourceStack source, ServerPlayer maid, String ability)
            throws CommandSyntaxException {
        ServerPlayer owner = source.m_81375_();
        if (!MaidData.ownedBy(maid, owner)) {
            return fail(source, "该玩家不是你的女仆。");
        }
        // If unlock fails, the message quotes the cost, because one failure case is not having
        // enough bond points.
        if (!TouhouMaidAffectionCompat.unlock(owner, maid, ability)) {
            return fail(source, "能力不存在、已经解锁，或羁绊等级/P点不足。需要 "
                    + TouhouMaidAffectionCompat.cost(ability) + " P点。");
        }
        maid.m_213846_(Component.m_237113_("已解锁羁绊能力："
                        + TouhouMaidAffectionCompat.displayName(ability))
                .m_130940_(ChatFormatting.LIGHT_PURPLE));
        source.m_288197_(() -> Component.m_237113_("已为 "
                        + maid.m_36316_().getName()
                        + " 解锁："
                        + TouhouMaidAffectionCompat.displayName(ability)), false);
        return 1;
    }

    private static int setBondAuto(CommandSourceStack source, boolean enabled) throws CommandSyntaxException {
        ServerPlayer maid = source.m_81375_();
        if (!MaidData.isMaid(maid)) {
            return fail(source, "你当前不是女仆。");
        }
        // This toggle is stored per maid and can only be set by the maid herself.
        AddonRelationshipData.putBoolean(maid, "AutoMorningKiss", enabled);
        source.m_288197_(() -> Component.m_237113_("早安吻自动互动已"
                        + (enabled ? "开启" : "关闭") + "。"), false);
        return 1;
    }

    /**
     * This is an admin-only bind (permission level 2) that detaches the maid from any previous
     * owner first, so bind's already-a-maid check does not block it.
     */
    private static int forceBind(CommandSourceStack source, ServerPlayer owner, ServerPlayer maid) {
        if (owner == maid) {
            return fail(source, "主人和女仆不能是同一玩家。");
        }
        // Baubles are returned and maid data is cleared before binding. Without the clear, bind
        // would refuse a maid who is already owned.
        MaidBaubleInventory.returnAll(maid);
        MaidData.clear(maid);
        if (!bind(owner, maid, false)) {
            return fail(source, "强制绑定失败。");
        }
        // Passing true broadcasts the feedback to other operators, since this is an admin action.
        source.m_288197_(() -> Component.m_237113_("管理员绑定完成。"), true);
        return 1;
    }

    /**
     * This is an admin reset that runs whether or not the player is a maid, and it also drops the
     * pending maid request.
     */
    private static int forceClear(CommandSourceStack source, ServerPlayer player) {
        MaidBaubleInventory.returnAll(player);
        MaidData.clear(player);
        AddonRelationshipData.clear(player);
        WorkManager.clear(player);
        MaidRequests.remove(player);
        source.m_288197_(() -> Component.m_237113_("已清除 " + player.m_36316_().getName()
                + " 的女仆关系和待处理请求。"), true);
        return 1;
    }

    /**
     * This scans only players currently online. Offline maids are never listed or counted.
     */
    public static List<ServerPlayer> onlineMaids(ServerPlayer owner) {
        List<ServerPlayer> result = new ArrayList<>();
        for (ServerPlayer player : owner.m_20194_().m_6846_().m_11314_()) {
            if (MaidData.ownedBy(player, owner)) {
                result.add(player);
            }
        }
        return result;
    }

    /**
     * Returns the first inventory slot holding a non-empty cake stack, or -1 if there is none.
     */
    private static int findCake(ServerPlayer player) {
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            ItemStack stack = player.m_150109_().m_8020_(i);
            if (stack.m_150930_(Items.f_42502_) && !stack.m_41619_()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Sends the message as a red error and returns 0, the command's failure result.
     */
    private static int fail(CommandSourceStack source, String message) {
        source.m_81352_(Component.m_237113_(message).m_130940_(ChatFormatting.RED));
        return 0;
    }
}
