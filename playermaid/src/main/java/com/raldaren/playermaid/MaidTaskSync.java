/*
 * Links each Touhou Little Maid entity to the player maids below it in the relationship graph and
 * keeps their work in step with it on the server. tick refreshes the maid's owner edge on every
 * call and, when syncing is enabled, detects task changes through LAST_TASKS, a map keyed by maid
 * UUID, then calls syncNow. syncNow assigns the maid's task to every online descendant player maid
 * and reports to each whether it was supported. onDeath drops the tracked task and, if configured,
 * dissolves contracts of players managed directly by the dead maid, while migratePlayer turns a
 * stored single manager into a graph edge.
 */
package com.raldaren.playermaid;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/**
 * 女仆任务切换联动：在服务端把车万女仆的当前任务同步给其下属的玩家女仆。
 */
public final class MaidTaskSync {
    /**
     * Last task uid seen per maid UUID, used by tick to detect changes.
     */
    private static final Map<UUID, ResourceLocation> LAST_TASKS = new HashMap<>();

    public static void tick(EntityMaid maid) {
        // The owner link is refreshed even when task syncing is disabled, so the graph follows the
        // maid's native owner regardless of that setting.
        if (maid.m_9236_().m_5776_() || maid.m_20194_() == null || maid.m_213877_()) return;
        refreshNativeOwnerLink(maid);
        if (!MaidConfig.SYNC_MAID_TASKS.get() || maid.getTask() == null) return;
        ResourceLocation uid = maid.getTask().getUid();
        // put returns the prior uid; for ticks seeing tasks A, A, B the sync fires on the first
        // tick (no prior entry) and on the third, but not the second.
        ResourceLocation previous = LAST_TASKS.put(maid.m_20148_(), uid);
        if (previous == null || !previous.equals(uid)) syncNow(maid);
    }

    /**
     * Also called directly, which forces a resync even when the task has not changed.
     */
    public static void syncNow(EntityMaid maid) {
        if (maid.m_20194_() == null || maid.getTask() == null || !MaidConfig.SYNC_MAID_TASKS.get()) return;
        refreshNativeOwnerLink(maid);
        ResourceLocation uid = maid.getTask().getUid();
        String taskName = uid.toString();
        MinecraftServer server = maid.m_20194_();
        for (UUID playerId : RelationshipService.descendantPlayerUuids(server, RelationshipNode.tlmMaid(maid.m_20148_()))) {
            ServerPlayer player = server.m_6846_().m_11259_(playerId);
            // Offline descendants and descendants not flagged as maids are skipped, so they
            // receive neither the assignment nor a message.
            if (player == null || !MaidData.isMaid(player)) continue;
            // The maid's UUID and the current world time go along with the task, and the returned
            // flag chooses the synced or unsupported message.
            boolean supported = WorkManager.assignFromMaid(player, maid.m_20148_(), uid, taskName, maid.m_9236_().m_46467_());
            player.m_213846_(Component.m_237110_(supported ? "message.playermaid.task.synced" : "message.playermaid.task.unsupported", maid.m_7755_(), taskName)
                    .m_130940_(supported ? ChatFormatting.AQUA : ChatFormatting.YELLOW));
        }
    }

    /** 依据车万女仆的原生主人建立关系边；没有主人时清除该女仆的关系边。 */
    public static void refreshNativeOwnerLink(EntityMaid maid) {
        // With no owner the maid's edge is cleared, so its descendants lose the link to any player
        // above it.
        if (maid.m_20194_() == null) return;
        RelationshipNode maidNode = RelationshipNode.tlmMaid(maid.m_20148_());
        UUID owner = maid.m_21805_();
        if (owner == null) {
            RelationshipService.clear(maid.m_20194_(), maidNode);
        } else {
            RelationshipService.bind(maid.m_20194_(), maidNode, RelationshipNode.player(owner));
        }
    }

    public static void onDeath(EntityMaid maid) {
        // Removed before the config check so the task map never keeps entries for dead maids.
        LAST_TASKS.remove(maid.m_20148_());
        if (maid.m_20194_() == null || !MaidConfig.CLEAR_CONTRACTS_ON_MAID_DEATH.get()) return;
        MinecraftServer server = maid.m_20194_();
        RelationshipNode maidNode = RelationshipNode.tlmMaid(maid.m_20148_());
        // 遍历关系图快照，避免清除子节点时并发修改。
        var edges = Map.copyOf(RelationshipService.graph(server).edges());
        edges.forEach((node, manager) -> {
            // Only players managed directly by this maid are released; deeper descendants keep
            // their own edges.
            if (manager.equals(maidNode) && node.type() == RelationshipNodeType.PLAYER) {
                RelationshipService.clear(server, node);
                ServerPlayer player = server.m_6846_().m_11259_(node.uuid());
                // Offline players lose the graph edge here, but their local maid, relationship and
                // work data are cleared only while they are online.
                if (player != null) {
                    MaidData.clearLocal(player);
                    AddonRelationshipData.clear(player);
                    WorkManager.clear(player);
                    player.m_213846_(Component.m_237115_("message.playermaid.entity_contract.maid_died").m_130940_(ChatFormatting.YELLOW));
                }
            }
        });
        // Runs after the children are released, removing the dead maid's own edge last.
        RelationshipService.clear(server, maidNode);
    }

    /** 将单管理者数据迁移为关系边。 */
    public static void migratePlayer(ServerPlayer player) {
        // Does nothing when no direct manager is stored; otherwise the player's node gets an edge
        // to that manager.
        MaidData.directManager(player).ifPresent(manager ->
                RelationshipService.bind(player.m_20194_(), RelationshipNode.player(player.m_20148_()), manager));
    }

    private MaidTaskSync() {}
}
