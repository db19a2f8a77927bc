package com.raldaren.playermaid;

import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ConfigTest {
    @TempDir Path folder;

    private Path file() { return folder.resolve("serverconfig/player-maid-server.toml"); }

    private void edit(String from, String to) throws IOException {
        Files.writeString(file(), Files.readString(file()).replace(from, to));
    }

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
        TestServer.start(folder).close();
        edit("consumeCake = true", "consumeCake = false");
        edit("requestTimeoutSeconds = 60", "requestTimeoutSeconds = 10");
        edit("preventFriendlyFire = true", "preventFriendlyFire = false");
        edit("allowOwnerInventoryManagement = true", "allowOwnerInventoryManagement = false");
        try (TestServer test = TestServer.start(folder)) {
            test.run("join alice", "join bob", "join carol", "give alice minecraft:cake", "use alice bob", "bob /maid accept");
            assertTrue(test.player("alice").m_21205_().m_150930_(Items.f_42502_));
            assertEquals(List.of("[alice] 服务器已关闭库存管理功能。"), test.run("alice /maid inventory bob"));
            test.run("attack alice bob");
            assertTrue(test.player("bob").m_21223_() < 20.0F);
            test.run("use alice carol", "tick 201");
            assertEquals(List.of("[carol] 当前没有有效的女仆请求。"), test.run("carol /maid accept"));
        }
    }

    @Test
    void valuesOutsideTheirRangeOrListAreCorrected() throws IOException {
        TestServer.start(folder).close();
        edit("requestTimeoutSeconds = 60", "requestTimeoutSeconds = 5000");
        edit("defaultSchedule = \"ALL\"", "defaultSchedule = \"NOON\"");
        try (TestServer test = TestServer.start(folder)) {
            assertEquals(60, MaidConfig.REQUEST_TIMEOUT_SECONDS.get());
            assertEquals("ALL", MaidConfig.MAID_UI_DEFAULT_SCHEDULE.get());
            assertTrue(Files.readString(file()).contains("requestTimeoutSeconds = 60"));
        }
    }
}
