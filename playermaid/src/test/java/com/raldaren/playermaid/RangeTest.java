/*
 * Covers how far a maid may roam from her owner or stay point, together with other effects of the
 * contract: the periodic status bar, blocked damage between owner and maid, and who may ride her.
 * Range commands print presets as clickable text and tell both sides when a value is set. A
 * follower out of range or in another dimension is brought back to the owner, while a staying maid
 * is sent back to her stay point. Every test starts from TestServer.contracted in its own folder.
 */
package com.raldaren.playermaid;

import net.minecraft.network.chat.Component;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class RangeTest {
    @TempDir Path folder;

    @Test
    void rangeCommandsShowPresetsSetValuesAndTellTheOtherSide() {
        try (TestServer test = TestServer.contracted(folder)) {
            // Without a value, the command prints the current range of 8 blocks and presets from 4
            // to unlimited.
            assertEquals(List.of("[bob] 当前活动范围：8格 范围：[4] [8] [16] [32] [64] [128] [无限制]"), test.run("bob /maid range self"));
            List<Component> messages = test.server.getMessageLog();
            // The last logged component's first sibling holds the presets, and each preset child
            // carries a click event that runs its own range command.
            Component presets = messages.get(messages.size() - 1).getSiblings().get(0);
            assertEquals("/maid range self 4", presets.getSiblings().get(0).getStyle().getClickEvent().getValue());
            assertEquals("/maid range self unlimited", presets.getSiblings().get(presets.getSiblings().size() - 1).getStyle().getClickEvent().getValue());
            assertEquals(List.of("[bob] 活动范围已设置为：16格", "[alice] bob 将自己的活动范围设置为：16格"), test.run("bob /maid range self 16"));
            // 200 is past the argument's 128 maximum, so Brigadier rejects it with its own message
            // before the command runs.
            assertTrue(test.run("bob /maid range self 200").get(0).startsWith("[bob] Double must not be more than 128.0, found 200.0"));
            assertEquals(List.of("[bob] 主人将你的活动范围设置为：32格", "[alice] 已将 bob 的活动范围设置为：32格"), test.run("alice /maid range bob 32"));
            test.run("alice /maid range bob unlimited");
            assertTrue(MaidData.isActivityRangeUnlimited(test.player("bob")));
            test.run("alice /maid range bob");
            // When the owner lists presets for bob, each click command names bob instead of self.
            assertEquals("/maid range bob 4", messages.get(messages.size() - 1).getSiblings().get(0).getSiblings().get(0).getStyle().getClickEvent().getValue());
        }
    }

    @Test
    void aFollowingMaidOutOfRangeOrInAnotherDimensionComesToTheOwner() {
        try (TestServer test = TestServer.contracted(folder)) {
            // With range 4 and bob at x = 4 he is still inside the range, so after 20 ticks he has
            // not moved.
            test.run("alice /maid range bob 4", "tp bob 4 0 0", "tick 20");
            assertEquals(4.0, test.player("bob").m_20185_());
            test.run("tp bob 20 0 0", "tick 20");
            // At x = 20 he is out of range and is moved to x = 1.5, beside the owner.
            assertEquals(1.5, test.player("bob").m_20185_());
            test.run("tp bob 1.5 0 0.5 the_nether", "tick 20");
            // Being in the nether counts as out of range regardless of distance, so he returns to
            // the overworld.
            assertEquals("minecraft:overworld", test.player("bob").m_9236_().m_46472_().m_135782_().toString());
            // Unlimited range leaves bob at x = 100 even after 40 ticks.
            test.run("alice /maid range bob unlimited", "tp bob 100 0 0", "tick 40");
            assertEquals(100.0, test.player("bob").m_20185_());
        }
    }

    @Test
    void aStayingMaidOutOfRangeGoesBackToHerStayPoint() {
        try (TestServer test = TestServer.contracted(folder)) {
            // The stay point is (10, 0, 10) with range 4. x = 13 is 3 blocks from it, so bob is
            // left there even though alice is far away.
            test.run("alice /maid range bob 4", "tp bob 10 0 10", "alice /maid stay bob", "tp alice 50 0 50", "tp bob 13 0 10", "tick 20");
            assertEquals(13.0, test.player("bob").m_20185_());
            // x = 30 is 20 blocks from the stay point, so he is sent back to x = 10.
            test.run("tp bob 30 0 10", "tick 20");
            assertEquals(10.0, test.player("bob").m_20185_());
        }
    }

    @Test
    void theStatusBarShowsEveryTwentyTicks() {
        try (TestServer test = TestServer.contracted(folder)) {
            List<String> printed = test.run("tick 20");
            // Twenty ticks print one bar line for the maid with her full status and one for the
            // owner with her online maid count.
            assertTrue(printed.contains("[bob bar] 女仆 | 主人：alice | 模式：跟随 | 工作：待命 | 自动：关 | 范围：8格 | 初识 | 情绪：开心 | 羁绊：0"), printed.toString());
            assertTrue(printed.contains("[alice bar] 主人 | 在线女仆：1"));
        }
    }

    @Test
    void friendlyFireIsBlockedBothWays() {
        try (TestServer test = TestServer.contracted(folder)) {
            assertEquals(List.of("[alice bar] 主人与自己的女仆之间已关闭友伤。"), test.run("attack alice bob"));
            assertEquals(List.of("[bob bar] 主人与自己的女仆之间已关闭友伤。"), test.run("attack bob alice"));
            // Both attacks are cancelled, so bob keeps his full 20 health.
            assertEquals(20.0F, test.player("bob").m_21223_());
        }
    }

    @Test
    void theOwnerRidesOnlyARideableMaid() {
        try (TestServer test = TestServer.contracted(folder)) {
            test.run("join carol");
            // Riding is refused until the owner turns on the ride button in the home tab.
            assertEquals(List.of("alice could not ride bob"), test.run("ride alice bob"));
            test.run("alice /maid inventory bob", "click 主页", "click 骑乘", "close");
            assertEquals(test.player("bob"), test.player("alice").m_20202_());
            // Even a rideable maid refuses carol, who is not her owner.
            assertEquals(List.of("carol could not ride bob"), test.run("ride carol bob"));
        }
    }
}
