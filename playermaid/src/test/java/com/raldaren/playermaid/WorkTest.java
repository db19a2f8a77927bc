/*
 * Tests the work side of a contract: work requests and their answers and expiry, auto work
 * switches, and the effects, pickup and schedule a mode brings. It also checks what each automatic
 * mode does in the world every 20 ticks, such as farming, sugar cane, tool breaking, honey,
 * shearing, milking, feeding, torches and putting out fires. Modes that lack a tool or an executor
 * report a waiting line and change nothing. Most tests start from TestServer.working, which
 * contracts bob to alice and accepts the named mode with auto work on. block and count read
 * results straight from the world and the inventory.
 */
package com.raldaren.playermaid;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.animal.Sheep;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class WorkTest {
    @TempDir Path folder;

    /**
     * Returns the block state's string form at the position in the m_129783_ level, so expected
     * values list their properties.
     */
    private static String block(TestServer test, int x, int y, int z) { return test.server.m_129783_().m_8055_(new BlockPos(x, y, z)).toString(); }

    /**
     * Sums stack sizes over every inventory slot holding the item, so stacks split across slots
     * count together.
     */
    private static int count(ServerPlayer player, Item item) {
        int count = 0;
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            if (player.m_150109_().m_8020_(i).m_150930_(item)) count += player.m_150109_().m_8020_(i).m_41613_();
        }
        return count;
    }

    @Test
    void workRequestsAreAnsweredCheckedAgainAndExpire() {
        try (TestServer test = TestServer.start(folder)) {
            test.run("join alice", "join bob", "give alice minecraft:cake", "use alice bob", "bob /maid accept");
            // An unknown mode is refused with a single line to the requester.
            assertEquals(List.of("[alice] 未知工作模式：dance"), test.run("alice /maid work bob dance"));
            // The request line shows the mode's name, its instructions and the accept and reject
            // text.
            assertEquals("[bob] alice 要求你执行“耕作”。执行说明：自动收获并补种作物；背包需有种子，附近需有耕地 [接受工作] [拒绝]", test.run("alice /maid work bob farm").get(0));
            assertEquals(List.of("[alice] bob 拒绝了工作请求。", "[bob] 已拒绝工作请求。"), test.run("bob /maid workreject"));
            // After 1200 ticks the milk request has expired.
            test.run("alice /maid work bob milk", "tick 1200");
            assertEquals(List.of("[bob] 当前没有有效的工作请求。"), test.run("bob /maid workaccept"));
            // Once carol force-binds bob, alice's earlier request is checked again and is refused,
            // because alice no longer manages him.
            test.run("alice /maid work bob milk", "join carol", "op carol", "carol /maid forcebind carol bob");
            assertEquals(List.of("[bob] 工作请求者当前已没有管理权限。"), test.run("bob /maid workaccept"));
            test.run("carol /maid work bob milk");
            // The second printed line is the notice to carol, the requester.
            assertEquals("[carol] bob 已接受工作：“挤奶”。", test.run("bob /maid workaccept").get(1));
            assertEquals(WorkMode.MILK, WorkManager.getMode(test.player("bob")));
        }
    }

    @Test
    void autoWorkIsSwitchedByTheMaidOrHerManager() {
        try (TestServer test = TestServer.start(folder)) {
            test.run("join alice", "join bob", "give alice minecraft:cake", "use alice bob", "bob /maid accept");
            // The maid can switch her own auto work. With no mode set, the note says no automatic
            // action is taken.
            assertEquals(List.of("[bob] 混合自动工作已开启。 当前任务说明：不执行自动动作"), test.run("bob /maid auto self true"));
            assertTrue(WorkManager.isAuto(test.player("bob")));
            test.run("alice /maid auto bob false");
            assertFalse(WorkManager.isAuto(test.player("bob")));
        }
    }

    @Test
    void effectsPickupAndTheScheduleFollowTheMode() {
        try (TestServer test = TestServer.working(folder, "farm")) {
            test.run("tick 20");
            ServerPlayer bob = test.player("bob");
            // The farm mode gives bob two effects within 20 ticks.
            assertTrue(bob.hasEffect(MobEffects.f_19598_) && bob.hasEffect(MobEffects.f_19621_));
            test.run("alice /maid work bob attack", "bob /maid workaccept", "tick 20");
            assertTrue(bob.hasEffect(MobEffects.f_19600_));
            ServerLevel level = test.server.m_129783_();
            // An item dropped at x = 2.5 is picked up within 20 ticks while pickup is on.
            level.m_7967_(new net.minecraft.world.entity.item.ItemEntity(level, 2.5, 0, 0.5, new net.minecraft.world.item.ItemStack(Items.f_42410_)));
            test.run("tick 20");
            assertEquals(1, count(bob, Items.f_42410_));
            // The schedule button is pressed twice. After that a second dropped item stays on the
            // ground by day, and bob only picks it up after night falls.
            test.run("alice /maid inventory bob", "click 主页", "click 作息", "click 作息", "close");
            level.m_7967_(new net.minecraft.world.entity.item.ItemEntity(level, 2.5, 0, 0.5, new net.minecraft.world.item.ItemStack(Items.f_42410_)));
            test.run("tick 20");
            assertEquals(1, count(bob, Items.f_42410_));
            test.run("time night", "tick 20");
            assertEquals(2, count(bob, Items.f_42410_));
        }
    }

    @Test
    void farmHarvestsRipeCropsAtTheIntervalAndReplants() {
        try (TestServer test = TestServer.working(folder, "farm")) {
            test.run("setblock 2 -1 0 minecraft:farmland", "setblock 2 0 0 minecraft:wheat[age=7]", "setblock 3 -1 0 minecraft:farmland",
                    "give bob minecraft:wheat_seeds 3", "tick 19");
            // After 19 ticks the ripe wheat is untouched, so work runs on the 20-tick interval.
            assertEquals("minecraft:wheat[age=7]", block(test, 2, 0, 0));
            test.run("tick 1");
            // The 20th tick harvests the wheat and replants it at age 0.
            assertEquals("minecraft:wheat[age=0]", block(test, 2, 0, 0));
            assertEquals(1, count(test.player("bob"), Items.WHEAT));
            test.run("tick 20");
            // The next run plants on the bare farmland, and the seed count ends at 3.
            assertEquals("minecraft:wheat[age=0]", block(test, 3, 0, 0));
            assertEquals(3, count(test.player("bob"), Items.WHEAT_SEEDS));
        }
    }

    @Test
    void sugarCaneIsCutAtTheTopAndPlantedBesideWater() {
        try (TestServer test = TestServer.working(folder, "sugar_cane")) {
            test.run("setblock 0 -1 3 minecraft:sand", "setblock 1 -1 3 minecraft:water", "setblock 0 0 3 minecraft:sugar_cane",
                    "setblock 0 1 3 minecraft:sugar_cane", "tick 20");
            // The top cane block is cut, while the base stays and resets to age 0.
            assertEquals("minecraft:air", block(test, 0, 1, 3));
            assertEquals("minecraft:sugar_cane[age=0]", block(test, 0, 0, 3));
            test.run("setblock -1 -1 3 minecraft:sand", "setblock -2 -1 3 minecraft:water", "give bob minecraft:sugar_cane", "tick 20");
            // Cane given to bob is planted on the new sand beside water.
            assertEquals("minecraft:sugar_cane[age=0]", block(test, -1, 0, 3));
        }
    }

    @Test
    void toolModesBreakTheirBlocksAndWearTheTool() {
        // Each row gives the mode, its tool, the setup command and the block expected at (2, 0, 0)
        // afterwards.
        String[][] scenes = {
                {"melon", "minecraft:iron_axe", "setblock 2 0 0 minecraft:melon", "minecraft:air"},
                {"grass", "minecraft:iron_hoe", "setblock 2 0 0 minecraft:grass", "minecraft:air"},
                {"snow", "minecraft:iron_shovel", "setblock 2 0 0 minecraft:snow", "minecraft:air"},
                {"cocoa", "minecraft:iron_axe", "setblock 2 0 0 minecraft:cocoa[age=2,facing=east]", "minecraft:cocoa[facing=east,age=0]"},
        };
        for (String[] scene : scenes) {
            // Each scene gets its own subfolder, because every server writes its world and config
            // there.
            try (TestServer test = TestServer.working(folder.resolve(scene[0]), scene[0])) {
                // A jungle log at x = 3 sits beside (2, 0, 0), where the cocoa scene places its
                // pod.
                test.run("setblock 3 0 0 minecraft:jungle_log", scene[2], "give bob " + scene[1], "tick 20");
                assertEquals(scene[3], block(test, 2, 0, 0), scene[0]);
                // Breaking one block costs the held tool 1 durability.
                assertEquals(1, test.player("bob").m_21205_().getDamageValue(), scene[0]);
            }
        }
    }

    @Test
    void honeyShearsAndMilkTradeTheirItems() {
        try (TestServer test = TestServer.working(folder, "honey")) {
            test.run("setblock 2 0 0 minecraft:beehive[honey_level=5]", "give bob minecraft:glass_bottle", "tick 20");
            assertEquals("minecraft:beehive[honey_level=0]", block(test, 2, 0, 0));
            // The full beehive is emptied to level 0, and the bottle becomes one of
            // Items.f_42787_.
            assertEquals(1, count(test.player("bob"), Items.f_42787_));
            test.run("alice /maid work bob shears", "bob /maid workaccept", "spawn minecraft:sheep 2 0 0", "give bob minecraft:shears", "tick 20");
            assertTrue(test.server.m_129783_().m_6443_(Sheep.class, test.player("bob").m_20191_().m_82400_(8), s -> true).get(0).isSheared());
            test.run("alice /maid work bob milk", "bob /maid workaccept", "spawn minecraft:cow 2 0 0", "give bob minecraft:bucket", "tick 20");
            // Milking turns the bucket into one of Items.f_42455_, leaving none of Items.f_42446_.
            assertEquals(1, count(test.player("bob"), Items.f_42455_));
            assertEquals(0, count(test.player("bob"), Items.f_42446_));
        }
    }

    @Test
    void feedModesFeedTheOwnerAndAnimals() {
        try (TestServer test = TestServer.working(folder, "feed")) {
            test.player("alice").m_36324_().setFoodLevel(10);
            test.run("give bob minecraft:bread 2", "tick 20");
            // From a food level of 10, one of bob's two breads raises alice to 15 and gives her an
            // effect.
            assertEquals(15, test.player("alice").m_36324_().getFoodLevel());
            assertTrue(test.player("alice").hasEffect(MobEffects.f_19605_));
            assertEquals(1, count(test.player("bob"), Items.f_42406_));
            test.run("alice /maid work bob feed_animal", "bob /maid workaccept", "spawn minecraft:cow 2 0 0", "give bob minecraft:wheat", "tick 20");
            // Wheat fed to the cow puts it in love.
            assertTrue(test.server.m_129783_().m_6443_(Cow.class, test.player("bob").m_20191_().m_82400_(8), c -> true).get(0).isInLove());
        }
    }

    @Test
    void torchesGoWhereItIsDarkAndFiresAreAllPutOut() {
        try (TestServer test = TestServer.working(folder, "torch")) {
            test.run("give bob minecraft:torch 2", "tick 20");
            // In daylight no torch is placed, and both stay in the inventory.
            assertEquals(2, count(test.player("bob"), Items.f_42000_));
            test.run("time night", "tick 20");
            // At night one torch is placed.
            assertEquals(1, count(test.player("bob"), Items.f_42000_));
            test.run("alice /maid work bob extinguishing", "bob /maid workaccept", "spawn minecraft:zombie 3 0 0", "setblock -2 0 0 minecraft:fire");
            Zombie zombie = test.server.m_129783_().m_6443_(Zombie.class, test.player("bob").m_20191_().m_82400_(8), z -> true).get(0);
            zombie.m_20254_(5);
            test.player("alice").m_20254_(5);
            test.player("bob").m_20254_(5);
            test.run("tick 20");
            // One run puts out the burning zombie, owner and maid, and removes the fire block.
            assertFalse(zombie.m_6060_() || test.player("alice").m_6060_() || test.player("bob").m_6060_());
            assertEquals("minecraft:air", block(test, -2, 0, 0));
        }
    }

    @Test
    void modesWithoutAToolOrAnExecutorSaySoAndChangeNothing() {
        try (TestServer test = TestServer.working(folder, "melon")) {
            test.run("setblock 2 0 0 minecraft:melon");
            List<String> printed = test.run("tick 20");
            // Without an axe the melon mode prints a waiting line and leaves the melon alone.
            assertTrue(printed.contains("[bob bar] 工作等待中：附近没有可处理目标，或自动收割西瓜和南瓜；背包需有斧"), printed.toString());
            assertEquals("minecraft:melon", block(test, 2, 0, 0));
            test.run("alice /maid work bob fishing", "bob /maid workaccept");
            // The fishing mode has no executor and says so on the bar.
            assertTrue(test.run("tick 200").contains("[bob bar] 需玩家手动使用钓鱼竿；当前暂无自动执行器"));
            test.run("alice /maid work bob idle", "bob /maid workaccept");
            // The idle mode never prints a waiting line.
            assertFalse(test.run("tick 200").stream().anyMatch(line -> line.contains("工作等待中")));
        }
    }

    @Test
    void commandsSuggestWorkModesInteractionsAndBondAbilities() {
        try (TestServer test = TestServer.contracted(folder)) {
            String modes = test.run("suggest alice /maid work bob ").get(0);
            // There are as many mode suggestions as WorkMode values, listed alphabetically from
            // attack.
            assertTrue(modes.startsWith("Suggestions: attack, board_games, cocoa,") && modes.split(", ").length == WorkMode.values().length, modes);
            assertEquals(List.of("Suggestions: confess, gift, hug, kiss, lap, marry, morning_kiss, pet"), test.run("suggest alice /maid interact bob "));
            assertEquals(List.of("Suggestions: emergency_heal, lap_pillow, morning_kiss, random_gift, ysm_action"), test.run("suggest alice /maid bondunlock bob "));
        }
    }
}
