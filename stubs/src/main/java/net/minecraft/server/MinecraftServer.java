// Stand-in for Minecraft MinecraftServer: only the members this mod calls.
package net.minecraft.server;

import com.mojang.authlib.GameProfile;
import net.minecraft.client.Minecraft;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.GameProfileCache;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.config.ConfigTracker;
import net.minecraftforge.fml.config.ModConfig;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;

/**
 * The server, in a folder: world/ holds the saved data and the players' data, serverconfig/ the server configs.
 * Every message a player gets is written as one line, "[NAME] text", action-bar lines as "[NAME bar] text".
 */
public class MinecraftServer {
    private final Path serverDir;
    private final Level.Clock clock = new Level.Clock();
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList;
    private final GameProfileCache profileCache = new GameProfileCache();
    private final Commands commands = new Commands();
    private final Map<UUID, Integer> ops = new HashMap<>();
    private final List<String> outputLog = Collections.synchronizedList(new ArrayList<>());
    private final List<Component> messageLog = Collections.synchronizedList(new ArrayList<>());
    private Consumer<String> outputSink = System.out::println;
    private int tickCount;
    private boolean running;

    public MinecraftServer(Path serverDir) {
        Bootstrap.bootStrap();
        this.serverDir = serverDir;
        Path world = serverDir.resolve("world");
        // Only the overworld and the nether exist here, so getting the End gives null, unlike the
        // game, which also creates the End.
        levels.put(Level.OVERWORLD, new ServerLevel(this, Level.OVERWORLD, world.resolve("data"), clock));
        levels.put(Level.NETHER, new ServerLevel(this, Level.NETHER, world.resolve("DIM-1").resolve("data"), clock));
        this.playerList = new PlayerList(this, world.resolve("playerdata"));
    }

    /** Loads the server configs from serverconfig/ (written with defaults when missing) and registers the commands. */
    public void start() {
        ConfigTracker.INSTANCE.loadConfigs(ModConfig.Type.SERVER, serverDir.resolve("serverconfig"));
        Minecraft.m_91087_().attach(this);
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(commands.getDispatcher()));
        running = true;
    }

    /** Everyone leaves, everything is saved and the server configs are let go. */
    public void stop() {
        if (!running) return;
        for (ServerPlayer player : playerList.m_11314_()) playerList.remove(player);
        saveAll();
        ConfigTracker.INSTANCE.unloadConfigs(ModConfig.Type.SERVER);
        running = false;
    }

    /** One tick: ServerTickEvent START, the clock, every entity, every player, then ServerTickEvent END. */
    public void tickServer() {
        tickCount++;
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, this));
        clock.tick();
        for (ServerLevel level : levels.values()) level.tick();
        for (ServerPlayer player : playerList.m_11314_()) {
            if (playerList.m_11259_(player.m_20148_()) == player) player.doTick();
        }
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, this));
        // The client is ticked from the server tick here, while in the game it runs its own loop.
        Minecraft.m_91087_().tick();
    }

    public void saveAll() {
        for (ServerLevel level : levels.values()) level.m_8895_().save();
        playerList.saveAll();
    }

    /** getTickCount */
    public int m_129921_() { return tickCount; }

    /** overworld */
    public ServerLevel m_129783_() { return levels.get(Level.OVERWORLD); }

    /** getAllLevels */
    public Iterable<ServerLevel> m_129785_() { return levels.values(); }

    /** getLevel */
    public ServerLevel m_129880_(ResourceKey<Level> key) { return levels.get(key); }

    /** getPlayerList */
    public PlayerList m_6846_() { return playerList; }

    public PlayerList getPlayerList() { return playerList; }

    /** getProfileCache */
    public GameProfileCache m_129927_() { return profileCache; }

    public GameProfileCache getProfileCache() { return profileCache; }

    public Commands getCommands() { return commands; }

    public void setOp(GameProfile profile, int level) { ops.put(profile.getId(), level); }

    public int getProfilePermissions(GameProfile profile) { return ops.getOrDefault(profile.getId(), 0); }

    // ---- output ----

    public void setOutputSink(Consumer<String> sink) { this.outputSink = sink; }

    public List<String> getOutputLog() { return outputLog; }

    /** Every message players got, as components, in order. */
    public List<Component> getMessageLog() { return messageLog; }

    public void output(String line) {
        outputLog.add(line);
        outputSink.accept(line);
    }

    public void sendMessage(ServerPlayer player, Component message, boolean actionBar) {
        messageLog.add(message);
        output("[" + player.m_36316_().getName() + (actionBar ? " bar] " : "] ") + message.getString());
    }

    /** The client of the player closes the screen of a menu the server closed. */
    public void clientCloseMenu(ServerPlayer player, AbstractContainerMenu menu) {
        if (Minecraft.m_91087_().isLocalPlayer(player)) Minecraft.m_91087_().closeMenu(menu.f_38840_);
    }
}
