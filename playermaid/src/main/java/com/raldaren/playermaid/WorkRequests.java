/*
 * Keeps at most one pending work request per maid player, keyed by the maid's UUID in a static
 * concurrent map. Creating a request replaces any earlier one for that maid, lookups drop an
 * expired entry as they find it, and cleanup removes every entry expired at a given game time.
 */
package com.raldaren.playermaid;

import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public final class WorkRequests {
    private static final Map<UUID, Request> REQUESTS = new ConcurrentHashMap<>();

    private WorkRequests() {}

    public static Request create(ServerPlayer owner, ServerPlayer maid, WorkMode mode) {
        return create(owner, maid, mode, WorkConstants.REQUEST_TIMEOUT_TICKS);
    }

    public static Request create(ServerPlayer owner, ServerPlayer maid, WorkMode mode, long timeoutTicks) {
        // The timeout is clamped to at least one tick, so a zero or negative timeout still gives
        // one live tick: at time 100 with timeout 0, expiresAt is 101.
        long expiresAt = maid.m_284548_().m_46467_() + Math.max(1L, timeoutTicks);
        Request request = new Request(
                maid.m_20148_(),
                owner.m_20148_(),
                owner.m_36316_().getName(),
                mode,
                expiresAt
        );
        REQUESTS.put(maid.m_20148_(), request);
        return request;
    }

    public static Optional<Request> get(ServerPlayer maid) {
        return get(maid.m_20148_(), maid.m_284548_().m_46467_());
    }

    public static Optional<Request> get(UUID maidUuid, long gameTime) {
        Request request = REQUESTS.get(maidUuid);
        if (request == null) return Optional.empty();
        if (request.expired(gameTime)) {
            // The two-argument remove deletes only this exact request, so a newer request stored
            // concurrently for the same maid survives.
            REQUESTS.remove(maidUuid, request);
            return Optional.empty();
        }
        return Optional.of(request);
    }

    public static Optional<Request> remove(ServerPlayer maid) {
        return remove(maid.m_20148_());
    }

    public static Optional<Request> remove(UUID maidUuid) {
        return Optional.ofNullable(REQUESTS.remove(maidUuid));
    }

    public static void cleanup(MinecraftServer server) {
        cleanup(server.m_129783_().m_46467_());
    }

    public static void cleanup(long gameTime) {
        REQUESTS.entrySet().removeIf(entry -> entry.getValue().expired(gameTime));
    }

    public record Request(
            UUID maidUuid,
            UUID ownerUuid,
            String ownerName,
            WorkMode mode,
            long expiresAt
    ) {
        public boolean expired(long gameTime) {
            // Expiry is inclusive: when gameTime equals expiresAt the request already counts as
            // expired.
            return gameTime >= expiresAt;
        }
    }
}
