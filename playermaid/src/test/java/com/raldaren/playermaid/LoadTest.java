/*
 * Starts the mod on a fresh server with no contract and checks that its registrations are present.
 * These are the maid command tree with its status and forcebind branches, the server config
 * tracked under the playermaid mod id and written to serverconfig, the menu type with its screen,
 * and the GUI proxy entity's attributes and renderer. It ends by running the status command for a
 * new player, who is not a maid and has no online maids.
 */
package com.raldaren.playermaid;

import com.raldaren.playermaid.inventory.ModMenus;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraftforge.fml.config.ConfigTracker;
import net.minecraftforge.fml.config.ModConfig;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class LoadTest {
    @TempDir Path folder;

    @Test
    void theModLoadsItsRegistrationsAndAnswersACommand() {
        try (TestServer test = TestServer.start(folder)) {
            // Brigadier's getChild returns null for an absent literal, so each assertNotNull
            // checks that one branch exists.
            var maid = test.server.getCommands().getDispatcher().getRoot().getChild("maid");
            assertNotNull(maid);
            assertNotNull(maid.getChild("status"));
            assertNotNull(maid.getChild("forcebind"));
            assertTrue(ConfigTracker.INSTANCE.configs(ModConfig.Type.SERVER).stream()
                    .anyMatch(config -> config.getModId().equals("playermaid") && config.getFileName().equals("player-maid-server.toml")));
            // The file exists right after start, so the default config is written during loading.
            assertTrue(Files.exists(folder.resolve("serverconfig/player-maid-server.toml")));
            assertTrue(ModMenus.MAID_INVENTORY.isPresent());
            assertTrue(MenuScreens.hasScreen(ModMenus.MAID_INVENTORY.get()));
            assertTrue(DefaultAttributes.hasSupplier(ModEntities.GUI_MAID_PROXY.get()));
            assertTrue(EntityRenderers.hasProvider(ModEntities.GUI_MAID_PROXY.get()));

            assertEquals(List.of("alice joined the game", "[alice] 你当前不是女仆。你拥有 0 名在线女仆。"), test.run("join alice", "alice /maid status"));
        }
    }
}
