/*
 * Names a player or maid by type and UUID. Equality covers both fields, so the same UUID as PLAYER
 * and as TLM_MAID gives two different nodes.
 */
package com.raldaren.playermaid;

import java.util.Objects;
import java.util.UUID;

public record RelationshipNode(RelationshipNodeType type, UUID uuid) {
    /**
     * Rejects a null type or null UUID at construction.
     */
    public RelationshipNode {
        Objects.requireNonNull(type, "type");
        Objects.requireNonNull(uuid, "uuid");
    }

    public static RelationshipNode player(UUID uuid) { return new RelationshipNode(RelationshipNodeType.PLAYER, uuid); }

    public static RelationshipNode tlmMaid(UUID uuid) { return new RelationshipNode(RelationshipNodeType.TLM_MAID, uuid); }
}
