// Stand-in for Minecraft ServerLevel: only the members this mod calls.
package net.minecraft.server.level;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DimensionDataStorage;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final DimensionDataStorage dataStorage;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, Path dataFolder, Clock clock) {
        super(dimension, false, new Storage(dimension.m_135782_().hashCode(), clock));
        this.server = server;
        this.dataStorage = new DimensionDataStorage(dataFolder);
    }

    @Override public MinecraftServer getServer() { return server; }

    public Storage storage() { return storage; }

    /** getDataStorage */
    public DimensionDataStorage m_8895_() { return dataStorage; }

    /** getEntity(UUID) */
    public Entity m_8791_(UUID uuid) { return getEntityByUuid(uuid); }

    public List<ServerPlayer> serverPlayers() {
        List<ServerPlayer> result = new ArrayList<>();
        for (Entity entity : getAllEntities()) if (entity instanceof ServerPlayer player) result.add(player);
        return result;
    }

    /** sendParticles: particles are only the game's output; the count of players who would see them. */
    public <T extends ParticleOptions> int m_8767_(T particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        // Every player in the level counts however far away, while the game counts only players
        // near enough to be sent the particles.
        return serverPlayers().size();
    }

    /** Ticks every entity but the players, whom the player list ticks. */
    public void tick() {
        for (Entity entity : getAllEntities()) {
            if (!(entity instanceof ServerPlayer) && !entity.m_213877_()) entity.m_8119_();
        }
    }
}
