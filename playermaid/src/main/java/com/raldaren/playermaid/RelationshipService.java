/*
 * Gives static access to the server's player-maid management relationships, kept in
 * RelationshipSavedData and read through its RelationshipGraph. Queries hand nodes straight to the
 * saved data or graph. The two bind helpers update the saved data first and copy the new manager
 * into the player's MaidData only when that succeeds. resolveDirectManager and topPlayerManager
 * turn stored nodes back into live entities: MaidData gives the direct manager, and the graph
 * gives the ancestor chain.
 */
package com.raldaren.playermaid;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;

import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

public final class RelationshipService {
    public static RelationshipSavedData data(MinecraftServer server) {
        return RelationshipSavedData.get(server);
    }

    public static RelationshipGraph graph(MinecraftServer server) {
        return data(server).graph();
    }

    public static Optional<RelationshipNode> directManager(MinecraftServer server, RelationshipNode node) {
        return data(server).directManager(node);
    }

    public static boolean isDirectManager(MinecraftServer server, RelationshipNode manager, RelationshipNode node) {
        return graph(server).isDirectManager(manager, node);
    }

    public static boolean canManage(MinecraftServer server, RelationshipNode manager, RelationshipNode node) {
        // With INHERIT_MANAGEMENT on, the graph's wider canManage check decides. With it off, only
        // a direct manager link grants management.
        return MaidConfig.INHERIT_MANAGEMENT.get() ? graph(server).canManage(manager, node) : graph(server).isDirectManager(manager, node);
    }

    public static List<RelationshipNode> ancestors(MinecraftServer server, RelationshipNode node) {
        return graph(server).ancestors(node);
    }

    public static Set<RelationshipNode> descendantPlayers(MinecraftServer server, RelationshipNode manager) {
        return graph(server).descendantPlayers(manager);
    }

    public static boolean hasCycle(MinecraftServer server) {
        return graph(server).hasCycle();
    }

    /**
     * Binding is recorded in saved data first. A rejected bind returns false before MaidData is
     * touched, so the player's local manager copy stays as it was.
     */
    public static boolean bindToPlayer(ServerPlayer playerMaid, ServerPlayer manager) {
        RelationshipNode node = RelationshipNode.player(playerMaid.m_20148_());
        RelationshipNode managerNode = RelationshipNode.player(manager.m_20148_());
        RelationshipSavedData data = data(playerMaid.m_20194_());
        if (!data.bind(node, managerNode)) return false;
        MaidData.writeManager(playerMaid, managerNode, manager.m_36316_().getName());
        return true;
    }

    public static boolean bindToMaid(ServerPlayer playerMaid, EntityMaid manager) {
        RelationshipNode node = RelationshipNode.player(playerMaid.m_20148_());
        RelationshipNode managerNode = RelationshipNode.tlmMaid(manager.m_20148_());
        RelationshipSavedData data = data(playerMaid.m_20194_());
        UUID tlmOwner = manager.m_21805_();
        // A maid manager with a non-null owner is first bound under that owner's player node. If
        // that fails, nothing else happens. If it succeeds but the player's bind on the next line
        // fails, the maid-to-owner bind stays recorded.
        if (tlmOwner != null && !data.bind(managerNode, RelationshipNode.player(tlmOwner))) return false;
        if (!data.bind(node, managerNode)) return false;
        MaidData.writeManager(playerMaid, managerNode, manager.m_7755_().getString());
        return true;
    }

    public static boolean bind(MinecraftServer server, RelationshipNode node, RelationshipNode manager) {
        return data(server).bind(node, manager);
    }

    /**
     * Local MaidData is cleared whether or not the saved data changed. The return value reflects
     * only the saved-data clear.
     */
    public static boolean clear(ServerPlayer playerMaid) {
        boolean changed = data(playerMaid.m_20194_()).clear(RelationshipNode.player(playerMaid.m_20148_()));
        MaidData.clearLocal(playerMaid);
        return changed;
    }

    public static boolean clear(MinecraftServer server, RelationshipNode node) {
        return data(server).clear(node);
    }

    public static boolean canManage(ServerPlayer manager, ServerPlayer playerMaid) {
        return canManage(manager.m_20194_(), RelationshipNode.player(manager.m_20148_()), RelationshipNode.player(playerMaid.m_20148_()));
    }

    public static boolean isDirectManager(ServerPlayer manager, ServerPlayer playerMaid) {
        return isDirectManager(manager.m_20194_(), RelationshipNode.player(manager.m_20148_()), RelationshipNode.player(playerMaid.m_20148_()));
    }

    /**
     * Reads the manager from the player's MaidData, not the saved graph. A player manager is found
     * only if online. Other managers are searched for by UUID in each server level in turn, and
     * the first LivingEntity found is returned.
     */
    public static Optional<LivingEntity> resolveDirectManager(ServerPlayer playerMaid) {
        Optional<RelationshipNode> manager = MaidData.directManager(playerMaid);
        if (manager.isEmpty()) return Optional.empty();
        RelationshipNode node = manager.get();
        if (node.type() == RelationshipNodeType.PLAYER) return Optional.ofNullable(playerMaid.m_20194_().m_6846_().m_11259_(node.uuid()));
        for (ServerLevel level : playerMaid.m_20194_().m_129785_()) {
            Entity entity = level.m_8791_(node.uuid());
            if (entity instanceof LivingEntity living) return Optional.of(living);
        }
        return Optional.empty();
    }

    /**
     * Walks the ancestors in the order the graph returns them and keeps the last online player.
     * For [A online, maid M, B offline], B is skipped, so A is returned. If no ancestor player is
     * online, the result is empty.
     */
    public static Optional<ServerPlayer> topPlayerManager(ServerPlayer playerMaid) {
        ServerPlayer result = null;
        for (RelationshipNode node : ancestors(playerMaid.m_20194_(), RelationshipNode.player(playerMaid.m_20148_()))) {
            if (node.type() == RelationshipNodeType.PLAYER) {
                ServerPlayer online = playerMaid.m_20194_().m_6846_().m_11259_(node.uuid());
                if (online != null) result = online;
            }
        }
        return Optional.ofNullable(result);
    }

    public static Set<UUID> descendantPlayerUuids(MinecraftServer server, RelationshipNode manager) {
        // Keeps only each node's UUID and collects them into an unmodifiable set.
        return descendantPlayers(server, manager).stream().map(RelationshipNode::uuid).collect(Collectors.toUnmodifiableSet());
    }

    private RelationshipService() {}
}
