/*
 * Checks the server config. On first start the file under serverconfig/player-maid-server.toml in
 * the test folder gets every default with its comment and range. Values written before start
 * through TestServer.config change how later commands and ticks behave.
 */
package com.raldaren.playermaid;

import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ConfigTest {
    @TempDir Path folder;

    private Path file() { return folder.resolve("serverconfig/player-maid-server.toml"); }

    @Test
    void theFileIsWrittenWithEveryDefaultAndComment() throws IOException {
        try (TestServer test = TestServer.start(folder)) {
            String written = Files.readString(file());
            assertTrue(written.contains("[gameplay]") && written.contains("[addonCompat.ysm]") && written.contains("[addonCompat.littleMadMood]"));
            assertTrue(written.contains("#请求被接受时消耗主人一个蛋糕") && written.contains("consumeCake = true"));
            assertTrue(written.contains("# Range: 10 ~ 600") && written.contains("requestTimeoutSeconds = 60"));
            assertTrue(written.contains("defaultSchedule = \"ALL\""));
        }
    }

    @Test
    void changedValuesAreReadBackAndChangeTheJobsThatReadThem() throws IOException {
        TestServer.config(folder, "consumeCake = false", "preventFriendlyFire = false", "allowOwnerInventoryManagement = false",
                "showStatusBar = false", "allowOwnerRide = false", "defaultRideable = true");
        try (TestServer test = TestServer.contracted(folder)) {
            // With consumeCake off the owner keeps the item in her main hand; under defaults
            // ContractTest finds that hand empty.
            assertTrue(test.player("alice").m_21205_().m_150930_(Items.f_42502_));
            assertEquals(List.of("[alice] 服务器已关闭库存管理功能。"), test.run("alice /maid inventory bob"));
            // allowOwnerRide off makes riding fail, and preventFriendlyFire off lets alice's hit
            // take bob below 20 health.
            assertEquals(List.of("alice could not ride bob"), test.run("ride alice bob"));
            test.run("attack alice bob");
            assertTrue(test.player("bob").m_21223_() < 20.0F);
            // With showStatusBar off, no " bar]" line appears.
            assertFalse(test.run("tick 20").stream().anyMatch(line -> line.contains(" bar]")));
        }
    }
}
