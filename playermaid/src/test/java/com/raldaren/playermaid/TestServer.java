package com.raldaren.playermaid;

import net.minecraft.server.Main;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.ModLoader;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/** The mod loaded once, and a fresh stand-in server in a folder, driven by console lines as a user drives it. */
final class TestServer implements AutoCloseable {
    /**
     * Package-visible so tests can read the command tree, message log and level directly.
     */
    final MinecraftServer server;
    private int read;

    private TestServer(Path folder) {
        // The mod list is reset before loading and again on close, so no registrations or removed
        // mods carry over between tests.
        ModList.get().reset();
        ModLoader.load(PlayerMaid.class.getName());
        server = new MinecraftServer(folder);
        // Console output is discarded. Tests read the output log through run instead.
        server.setOutputSink(line -> {});
        server.start();
    }

    static TestServer start(Path folder) { return new TestServer(folder); }

    /** Writes the config file with a first start, then sets each "key = value" in it as a user edits it before the next start. */
    static void config(Path folder, String... settings) throws IOException {
        // The first start writes the config with its defaults, so there is a line to edit.
        start(folder).close();
        Path file = folder.resolve("serverconfig/player-maid-server.toml");
        String text = Files.readString(file);
        // The key is the text before " =". Only its first line is replaced, and the old value runs
        // to the end of that line.
        for (String setting : settings) text = text.replaceFirst(setting.substring(0, setting.indexOf(" =")) + " = .*", setting);
        Files.writeString(file, text);
    }

    /** alice and bob online, bob alice's maid through a cake request. */
    static TestServer contracted(Path folder) {
        TestServer test = start(folder);
        // Alice using a cake on bob sends the contract request that bob accepts.
        test.run("join alice", "join bob", "give alice minecraft:cake", "use alice bob", "bob /maid accept");
        return test;
    }

    /** alice's maid bob, set to the work mode with auto work on. */
    static TestServer working(Path folder, String mode) {
        TestServer test = contracted(folder);
        test.run("alice /maid work bob " + mode, "bob /maid workaccept", "alice /maid auto bob true");
        return test;
    }

    /** Runs console lines and returns what they printed. */
    List<String> run(String... lines) {
        // Lines run in order, and later lines see the effects of earlier ones.
        for (String line : lines) Main.execute(server, line);
        List<String> log = server.getOutputLog();
        // Only log lines added since the last call are returned, so a call that prints nothing
        // returns an empty list.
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
