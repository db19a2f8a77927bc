// Stand-in for Minecraft PlayerList: only the members this mod calls.
package net.minecraft.server.players;

import com.mojang.authlib.GameProfile;
import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import org.spongepowered.asm.mixin.Mixins;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/** The players online; their data is written under playerdata/ when they leave or the server saves. */
public class PlayerList {
    /** The call a join, leave or death message is broadcast with, as a mixin names it. */
    public static final String BROADCAST = "Lnet/minecraft/server/players/PlayerList;m_240416_(Lnet/minecraft/network/chat/Component;Z)V";
    private final MinecraftServer server;
    private final Path playerDataFolder;
    private final List<ServerPlayer> players = new ArrayList<>();

    public PlayerList(MinecraftServer server, Path playerDataFolder) {
        this.server = server;
        this.playerDataFolder = playerDataFolder;
    }

    /** The offline-mode id the game gives a name. */
    public static UUID offlineId(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    /** getPlayer(UUID) */
    public ServerPlayer m_11259_(UUID uuid) {
        for (ServerPlayer player : players) if (player.m_20148_().equals(uuid)) return player;
        return null;
    }

    /** getPlayers */
    public List<ServerPlayer> m_11314_() { return List.copyOf(players); }

    public ServerPlayer getPlayerByName(String name) {
        for (ServerPlayer player : players) if (player.m_36316_().getName().equalsIgnoreCase(name)) return player;
        return null;
    }

    /** A player joins: read back from their data file when they played here before. */
    public ServerPlayer placeNewPlayer(String name) {
        // A second login under an online name throws here, while the game disconnects the older
        // connection instead.
        if (getPlayerByName(name) != null) throw new IllegalStateException(name + " is already online");
        GameProfile profile = new GameProfile(offlineId(name), name);
        server.getProfileCache().add(profile);
        ServerLevel level = server.m_129783_();
        ServerPlayer player = new ServerPlayer(server, level, profile);
        // This is a fixed spawn, while the game places new players at the level's spawn point.
        player.m_6034_(0.5, 0.0, 0.5);
        Path file = playerDataFolder.resolve(profile.getId() + ".dat");
        if (Files.exists(file)) {
            try {
                CompoundTag tag = NbtIo.readCompressed(file);
                ServerLevel saved = server.m_129880_(ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation(tag.m_128461_("Dimension"))));
                if (saved != null) level = saved;
                player = new ServerPlayer(server, level, profile);
                player.loadData(tag);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        m_11261_(new Connection(), player);
        return player;
    }

    /** placeNewPlayer: the player comes into their level, and the join message is broadcast. */
    public void m_11261_(Connection connection, ServerPlayer player) {
        player.f_8906_ = new ServerGamePacketListenerImpl(server, player);
        players.add(player);
        player.m_9236_().m_7967_(player);
        Component message = Component.m_237113_(player.m_36316_().getName() + " joined the game");
        Mixins.invoke(this, "m_11261_", new Object[] {connection, player}, BROADCAST, this, message, false);
        Minecraft.m_91087_().onPlayerJoined(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    /** broadcastSystemMessage: a line of the server's log (the console); no copy is printed for each player. */
    public void m_240416_(Component message, boolean overlay) { server.output(message.getString()); }

    /** A player leaves: logged out, saved, and their connection closed. */
    public void remove(ServerPlayer player) {
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        if (player.f_36096_ != player.inventoryMenu) player.closeContainer();
        player.m_8127_();
        save(player);
        player.m_9236_().removeEntity(player);
        players.remove(player);
        Minecraft.m_91087_().onPlayerLeft(player);
        player.f_8906_.m_7026_(Component.m_237113_("Disconnected"));
    }

    /** After death: a new player object at the spawn, made from the old one through PlayerEvent.Clone. */
    public ServerPlayer respawn(ServerPlayer old, boolean wasDeath) {
        ServerLevel level = server.m_129783_();
        ServerPlayer player = new ServerPlayer(server, level, old.m_36316_());
        // This is always the fixed spawn, while the game prefers the player's bed or respawn
        // anchor, then the world spawn.
        player.m_6034_(0.5, 0.0, 0.5);
        player.setGameMode(old.gameMode());
        player.f_8906_ = old.f_8906_;
        player.f_8906_.f_9743_ = player;
        old.m_9236_().removeEntity(old);
        players.set(players.indexOf(old), player);
        level.m_7967_(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(player, old, wasDeath));
        server.output(old.m_36316_().getName() + " respawned");
        return player;
    }

    public void save(ServerPlayer player) {
        try {
            NbtIo.writeCompressed(player.saveData(), playerDataFolder.resolve(player.m_20148_() + ".dat"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void saveAll() { players.forEach(this::save); }
}
