package com.raldaren.playermaid;

import net.minecraft.server.Main;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.ModLoader;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/** The mod loaded once, and a fresh stand-in server in a folder, driven by console lines as a user drives it. */
final class TestServer implements AutoCloseable {
    final MinecraftServer server;
    private int read;

    private TestServer(Path folder) {
        ModList.get().reset();
        ModLoader.load(PlayerMaid.class.getName());
        server = new MinecraftServer(folder);
        server.setOutputSink(line -> {});
        server.start();
    }

    static TestServer start(Path folder) { return new TestServer(folder); }

    /** Runs console lines and returns what they printed. */
    List<String> run(String... lines) {
        for (String line : lines) Main.execute(server, line);
        List<String> log = server.getOutputLog();
        List<String> printed = new ArrayList<>(log.subList(read, log.size()));
        read = log.size();
        return printed;
    }

    ServerPlayer player(String name) { return server.getPlayerList().getPlayerByName(name); }

    @Override public void close() {
        server.stop();
        ModList.get().reset();
    }
}
