/*
 * Holds an immutable map from each node to its single manager and answers chain questions on it:
 * who manages whom, how deep a chain runs, and whether an edge may be added. Walks follow the
 * chain from a node upward. ancestors stops after maxDepth steps or on a repeat, and chainHasCycle
 * follows the chain to its end. canBind and wouldCreateCycle test a proposed edge on a new graph
 * built from a copy of the map, leaving this one untouched.
 */
package com.raldaren.playermaid;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

public final class RelationshipGraph {
    public static final int DEFAULT_MAX_DEPTH = 32;
    /**
     * Keys are managed nodes and values their managers, so each node has at most one manager.
     */
    private final Map<RelationshipNode, RelationshipNode> managers;
    private final int maxDepth;

    public RelationshipGraph(Map<RelationshipNode, RelationshipNode> managers) { this(managers, DEFAULT_MAX_DEPTH); }

    public RelationshipGraph(Map<RelationshipNode, RelationshipNode> managers, int maxDepth) {
        // The map is copied, so later changes to the caller's map are not seen here.
        if (maxDepth < 1) throw new IllegalArgumentException("maxDepth must be positive");
        this.managers = Collections.unmodifiableMap(new HashMap<>(managers));
        this.maxDepth = maxDepth;
    }

    public int maxDepth() { return maxDepth; }

    public Map<RelationshipNode, RelationshipNode> edges() { return managers; }

    public Optional<RelationshipNode> directManager(RelationshipNode node) {
        return Optional.ofNullable(managers.get(node));
    }

    public boolean isDirectManager(RelationshipNode manager, RelationshipNode node) {
        return manager.equals(managers.get(node));
    }

    /**
     * True only when manager is found within maxDepth steps up the chain; a node never counts as
     * managing itself.
     */
    public boolean canManage(RelationshipNode manager, RelationshipNode node) {
        return ancestors(node).contains(manager);
    }

    /**
     * For A→B→C this returns [B, C]. The walk stops at a node with no manager, at a repeat, or
     * after maxDepth steps, so a cycle cannot loop forever.
     */
    public List<RelationshipNode> ancestors(RelationshipNode node) {
        List<RelationshipNode> result = new ArrayList<>();
        Set<RelationshipNode> visited = new HashSet<>();
        visited.add(node);
        RelationshipNode current = node;
        for (int depth = 0; depth < maxDepth; depth++) {
            RelationshipNode manager = managers.get(current);
            if (manager == null || !visited.add(manager)) break;
            result.add(manager);
            current = manager;
        }
        return List.copyOf(result);
    }

    /**
     * Checks every known node against the chain, so it costs about the node count times the depth.
     */
    public Set<RelationshipNode> descendantPlayers(RelationshipNode manager) {
        Set<RelationshipNode> result = new LinkedHashSet<>();
        for (RelationshipNode candidate : allNodes()) {
            if (!candidate.equals(manager) && candidate.type() == RelationshipNodeType.PLAYER
                    && canManage(manager, candidate)) result.add(candidate);
        }
        return Collections.unmodifiableSet(result);
    }

    public boolean hasCycle() {
        for (RelationshipNode node : allNodes()) if (chainHasCycle(node)) return true;
        return false;
    }

    /**
     * Binding a node to itself counts as a cycle. Otherwise the edge is added to a copy and the
     * chain from node is followed.
     */
    public boolean wouldCreateCycle(RelationshipNode node, RelationshipNode manager) {
        if (node.equals(manager)) return true;
        Map<RelationshipNode, RelationshipNode> candidate = new HashMap<>(managers);
        candidate.put(node, manager);
        return new RelationshipGraph(candidate, maxDepth).chainHasCycle(node);
    }

    public boolean canBind(RelationshipNode node, RelationshipNode manager) {
        if (wouldCreateCycle(node, manager)) return false;
        Map<RelationshipNode, RelationshipNode> candidate = new HashMap<>(managers);
        candidate.put(node, manager);
        RelationshipGraph graph = new RelationshipGraph(candidate, maxDepth);
        // With maxDepth 2, A→B→C has depth 2 and is allowed, while A→B→C→D has depth 3 and is
        // refused.
        return graph.depthFrom(node) <= maxDepth && !graph.chainTruncated(node);
    }

    /**
     * Counts the edges from node up to its root; the visited set ends the walk on a repeat.
     */
    private int depthFrom(RelationshipNode node) {
        int depth = 0;
        Set<RelationshipNode> visited = new HashSet<>();
        for (RelationshipNode current = node; managers.containsKey(current) && visited.add(current);
             current = managers.get(current)) depth++;
        return depth;
    }

    /**
     * True if the chain still has a manager after maxDepth steps; with maxDepth 2 and A→B→C→D the
     * walk stops at C, which still has D.
     */
    private boolean chainTruncated(RelationshipNode node) {
        RelationshipNode current = node;
        Set<RelationshipNode> visited = new HashSet<>();
        for (int depth = 0; depth < maxDepth; depth++) {
            if (!visited.add(current)) return false;
            RelationshipNode next = managers.get(current);
            if (next == null) return false;
            current = next;
        }
        return managers.containsKey(current);
    }

    /**
     * Follows the chain with no depth limit and reports a cycle anywhere on it, even when start is
     * outside the loop.
     */
    private boolean chainHasCycle(RelationshipNode start) {
        Set<RelationshipNode> visited = new HashSet<>();
        for (RelationshipNode current = start; current != null; current = managers.get(current)) {
            if (!visited.add(current)) return true;
        }
        return false;
    }

    /**
     * Nodes found only as managers are included too; a LinkedHashSet keeps each node once.
     */
    private Set<RelationshipNode> allNodes() {
        Set<RelationshipNode> nodes = new LinkedHashSet<>(managers.keySet());
        nodes.addAll(managers.values());
        return nodes;
    }
}
