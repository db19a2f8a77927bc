/*
 * Keeps at most one pending request per target player in a static map keyed by the target's UUID,
 * each storing the requester's UUID, name and expiry. create overwrites any earlier request for
 * that target; get drops an expired entry when it is read, while cleanup and removeFor purge
 * entries in bulk.
 */
package com.raldaren.playermaid;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public final class MaidRequests {
    public record Request(UUID ownerUuid, String ownerName, long expiresAt) {}

    private static final Map<UUID, Request> REQUESTS = new HashMap<>();

    public static void create(ServerPlayer owner, ServerPlayer target) {
        // Expiry is the m_46467_ value of the target's m_284548_ plus the configured seconds times
        // 20; a 30-second setting adds 600.
        long expiresAt = target.m_284548_().m_46467_() + MaidConfig.REQUEST_TIMEOUT_SECONDS.get() * 20L;
        REQUESTS.put(target.m_20148_(), new Request(owner.m_20148_(), owner.m_36316_().getName(), expiresAt));
    }

    public static Optional<Request> get(ServerPlayer target) {
        Request request = REQUESTS.get(target.m_20148_());
        if (request == null) {
            return Optional.empty();
        }
        // A request is still valid at exactly its expiry value; only values strictly past it are
        // removed.
        if (request.expiresAt() < target.m_284548_().m_46467_()) {
            REQUESTS.remove(target.m_20148_());
            return Optional.empty();
        }
        return Optional.of(request);
    }

    public static void remove(ServerPlayer target) {
        REQUESTS.remove(target.m_20148_());
    }

    public static void removeFor(UUID playerUuid) {
        // Clears both the request aimed at this player and any requests this player sent to
        // others.
        REQUESTS.entrySet().removeIf(entry -> entry.getKey().equals(playerUuid) || entry.getValue().ownerUuid().equals(playerUuid));
    }

    public static void cleanup(MinecraftServer server) {
        long gameTime = server.m_129783_().m_46467_();
        REQUESTS.entrySet().removeIf(entry -> entry.getValue().expiresAt() < gameTime);
    }

    private MaidRequests() {}
}
