/*
 * Saves the manager edges with the world and serves them through RelationshipGraph. get loads or
 * creates the data by DATA_NAME through the server's storage. Each edge is written as a compound
 * of node and manager types and UUIDs. bind and clear change the map and mark it for saving only
 * when it actually changed.
 */
package com.raldaren.playermaid;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;

public final class RelationshipSavedData extends SavedData {
    public static final String DATA_NAME = "playermaid_relationships";
    private static final String EDGES = "Edges";
    private static final String NODE_TYPE = "NodeType";
    private static final String NODE_UUID = "NodeUuid";
    private static final String MANAGER_TYPE = "ManagerType";
    private static final String MANAGER_UUID = "ManagerUuid";
    private final Map<RelationshipNode, RelationshipNode> managers = new HashMap<>();

    public static RelationshipSavedData get(MinecraftServer server) {
        return server.m_129783_().m_8895_().m_164861_(
                RelationshipSavedData::load, RelationshipSavedData::new, DATA_NAME);
    }

    public static RelationshipSavedData load(CompoundTag tag) {
        RelationshipSavedData data = new RelationshipSavedData();
        // Edge entries that are not compound tags are left out of this list.
        ListTag edges = tag.m_128437_(EDGES, Tag.f_178203_);
        for (int i = 0; i < edges.size(); i++) {
            CompoundTag edge = edges.m_128728_(i);
            try {
                RelationshipNode node = new RelationshipNode(
                        RelationshipNodeType.valueOf(edge.m_128461_(NODE_TYPE)), edge.m_128342_(NODE_UUID));
                RelationshipNode manager = new RelationshipNode(
                        RelationshipNodeType.valueOf(edge.m_128461_(MANAGER_TYPE)), edge.m_128342_(MANAGER_UUID));
                data.managers.put(node, manager);
            } catch (IllegalArgumentException ignored) {
            }
        }
        return data;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        ListTag edges = new ListTag();
        managers.forEach((node, manager) -> {
            CompoundTag edge = new CompoundTag();
            edge.m_128359_(NODE_TYPE, node.type().name());
            edge.m_128362_(NODE_UUID, node.uuid());
            edge.m_128359_(MANAGER_TYPE, manager.type().name());
            edge.m_128362_(MANAGER_UUID, manager.uuid());
            edges.add(edge);
        });
        tag.m_128365_(EDGES, edges);
        return tag;
    }

    public RelationshipGraph graph() {
        // Builds a fresh snapshot on each call using the configured depth, so a lower setting can
        // refuse chains that already exist.
        return new RelationshipGraph(managers, MaidConfig.MAX_RELATION_DEPTH.get());
    }

    public Optional<RelationshipNode> directManager(RelationshipNode node) {
        return Optional.ofNullable(managers.get(node));
    }

    public boolean bind(RelationshipNode node, RelationshipNode manager) {
        if (!graph().canBind(node, manager)) return false;
        // put returns the previous manager; the data is marked for saving only if that manager
        // differs, but true is returned either way.
        if (!manager.equals(managers.put(node, manager))) m_77762_();
        return true;
    }

    public boolean clear(RelationshipNode node) {
        // Returns false and marks nothing when the node had no manager.
        if (managers.remove(node) == null) return false;
        m_77762_();
        return true;
    }
}
