// Stand-in for Minecraft GameProfileCache: only the members this mod calls.
package net.minecraft.server.players;

import com.mojang.authlib.GameProfile;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

/** The profiles of every player who joined this server. */
public class GameProfileCache {
    /**
     * Memory only, unlike the game's usercache.json.
     */
    private final Map<UUID, GameProfile> profiles = new HashMap<>();

    public void add(GameProfile profile) { profiles.put(profile.getId(), profile); }

    /** get(UUID) */
    public Optional<GameProfile> m_11002_(UUID uuid) { return Optional.ofNullable(profiles.get(uuid)); }
}
