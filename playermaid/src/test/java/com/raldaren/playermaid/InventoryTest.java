/*
 * Drives a contracted owner and maid, alice and bob, through console lines and checks the maid
 * inventory menu. It covers which view each command opens and how many slots it has, and how
 * clicks and shift-clicks map menu slots onto each player's inventory. It also covers when the
 * menu is closed, who is refused, where baubles are kept, how curios slots depend on the curios
 * mod, and how screen buttons change the maid's state on the server. Each test builds a fresh
 * server in its own temp folder through TestServer.contracted. Try-with-resources closes it, which
 * resets the mod list before the next test.
 */
package com.raldaren.playermaid;

import com.raldaren.playermaid.inventory.MaidBaubleInventory;
import com.raldaren.playermaid.inventory.MaidInventoryMenu;
import com.raldaren.playermaid.inventory.ViewType;
import com.raldaren.playermaid.inventory.client.MaidInventoryScreen;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraftforge.fml.ModList;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.IOException;
import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class InventoryTest {
    /**
     * JUnit gives each test a new empty folder, so worlds and config files never carry over
     * between tests.
     */
    @TempDir Path folder;

    /**
     * The cast throws ClassCastException if the player's f_36096_ holds any menu other than a
     * MaidInventoryMenu, so callers use it only after a view command has run.
     */
    private static MaidInventoryMenu menu(ServerPlayer player) { return (MaidInventoryMenu) player.f_36096_; }

    /**
     * Looks an item up by id in the touhou_little_maid namespace through the built-in registry
     * f_257033_.
     */
    private static Item tlm(String path) { return BuiltInRegistries.f_257033_.get(new ResourceLocation("touhou_little_maid", path)); }

    @Test
    void eachViewOpensWithItsSlotsAndTheOwnersRows() {
        try (TestServer test = TestServer.contracted(folder)) {
            test.run("alice /maid inventory bob");
            assertEquals(ViewType.COMBINED, menu(test.player("alice")).getViewType());
            // Each expected size is the view's own slots plus 36 viewer rows: 41 for the combined
            // view, 27 for the ender chest, 5 for curios and 9 for baubles.
            assertEquals(41 + 36, menu(test.player("alice")).f_38839_.size());
            test.run("alice /maid enderchest bob");
            assertEquals(27 + 36, menu(test.player("alice")).f_38839_.size());
            test.run("alice /maid curios bob");
            assertEquals(5 + 36, menu(test.player("alice")).f_38839_.size());
            assertEquals(5, menu(test.player("alice")).getCuriosSlotCount());
            // The client is checked too: the open screen is a MaidInventoryScreen and its menu has
            // the same 5 + 36 slots, so server and client layouts agree.
            assertInstanceOf(MaidInventoryScreen.class, Minecraft.m_91087_().f_91080_);
            assertEquals(5 + 36, Minecraft.m_91087_().f_91074_.f_36096_.f_38839_.size());
            // The maid opens her own bauble view, so no target name is given.
            test.run("bob /maid baubles");
            assertEquals(9 + 36, menu(test.player("bob")).f_38839_.size());
        }
    }

    @Test
    void aMovedItemLandsInTheMaidsInventoryAndShiftClickMovesBothWays() {
        try (TestServer test = TestServer.contracted(folder)) {
            // Slot 41 + 27 = 68 comes after the 27 main rows and is alice's hotbar index 0, where
            // the bread lands. Dropping it on menu slot 5 puts it at bob's inventory index 14, so
            // maid menu slots sit 9 below inventory indices (5 + 9 = 14).
            test.run("give alice minecraft:bread 5", "alice /maid inventory bob", "slot alice " + (41 + 27), "slot alice 5");
            assertEquals(5, test.player("bob").m_150109_().m_8020_(14).m_41613_());
            // Shift-click from maid slot 5 sends the stack to the viewer's first main-row slot,
            // alice's inventory index 9.
            test.run("slot alice 5 shift");
            assertTrue(test.player("bob").m_150109_().m_8020_(14).m_41619_());
            assertEquals(5, test.player("alice").m_150109_().m_8020_(9).m_41613_());
            // Viewer slot 41 is alice's index 9. Shift-clicking it sends the bread into the maid
            // part at bob's index 9, which is menu slot 0 under the same offset.
            test.run("slot alice 41 shift");
            assertEquals(5, test.player("bob").m_150109_().m_8020_(9).m_41613_());
            // One tick lets the slot change reach the client copy of the menu, read at slot 0.
            test.run("tick 1");
            assertEquals(5, Minecraft.m_91087_().f_91074_.f_36096_.f_38839_.get(0).m_7993_().m_41613_());
        }
    }

    @Test
    void theMenuClosesWhenTheMaidLeavesOrGoesOffline() {
        try (TestServer test = TestServer.contracted(folder)) {
            // bob leaving the contract must close alice's menu within one tick. Her f_36096_ then
            // falls back to her own inventoryMenu, and the client screen is cleared.
            test.run("alice /maid inventory bob", "bob /maid leave", "tick 1");
            assertEquals(test.player("alice").inventoryMenu, test.player("alice").f_36096_);
            assertNull(Minecraft.m_91087_().f_91080_);
            // A second cake contract restores the relation, and the reopened menu must also close
            // when bob quits.
            test.run("give alice minecraft:cake", "use alice bob", "bob /maid accept", "alice /maid inventory bob", "quit bob", "tick 1");
            assertEquals(test.player("alice").inventoryMenu, test.player("alice").f_36096_);
        }
    }

    @Test
    void nonManagersAndNonMaidsAreRefused() {
        try (TestServer test = TestServer.contracted(folder)) {
            // carol has no relation to bob, so she is neither his manager nor a maid.
            test.run("join carol");
            // Each refusal prints exactly one line for carol and opens nothing.
            assertEquals(List.of("[carol] 该玩家不是你的女仆。"), test.run("carol /maid inventory bob"));
            assertEquals(List.of("[carol] 你当前不是女仆。"), test.run("carol /maid baubles"));
        }
    }

    @Test
    void baublesAreKeptPerMaidAndReturnedWhenSheLeaves() {
        try (TestServer test = TestServer.contracted(folder)) {
            // In the 9-slot bauble view, slots 36 and 37 come after 9 bauble slots and 27 main
            // rows, so they are bob's hotbar indices 0 and 1. Shift-clicking moves the bauble into
            // bauble slot 0.
            test.run("give bob touhou_little_maid:item_magnet_bauble", "give bob minecraft:bread", "bob /maid baubles", "slot bob 36 shift", "slot bob 37 shift");
            ServerPlayer bob = test.player("bob");
            // A new MaidBaubleInventory built on bob reads the bauble back from his stored data,
            // not from the open menu.
            assertEquals(tlm("item_magnet_bauble"), new MaidBaubleInventory(bob).getStackInSlot(0).m_41720_());
            // Bread is not taken into a bauble slot, so it stays at hotbar index 1.
            assertTrue(bob.m_150109_().m_8020_(1).m_150930_(Items.f_42406_));
            test.run("bob /maid leave");
            // Leaving removes the bauble data and gives the bauble back at hotbar index 0.
            assertFalse(MaidBaubleInventory.hasData(bob));
            assertTrue(bob.m_150109_().m_8020_(0).m_150930_(tlm("item_magnet_bauble")));
        }
    }

    @Test
    void curiosSlotsComeFromTheCuriosApiAndVanishWithoutTheMod() {
        try (TestServer test = TestServer.contracted(folder)) {
            // In the 5-slot curios view, 5 + 27 = 32 is alice's hotbar index 0. The ingot is
            // dropped on curios menu slot 0.
            test.run("give alice minecraft:iron_ingot", "alice /maid curios bob", "slot alice " + (5 + 27), "slot alice 0");
            // CuriosAccess.stacks reads bob's first curios handler directly, so the ingot really
            // left the menu.
            assertEquals(Items.f_42416_, com.raldaren.playermaid.inventory.CuriosAccess.stacks(test.player("bob")).get(0).getStackInSlot(0).m_41720_());
            // With curios removed from ModList, the view has no maid slots at all, only the 36
            // viewer rows.
            ModList.get().remove("curios");
            test.run("alice /maid curios bob");
            assertEquals(36, menu(test.player("alice")).f_38839_.size());
        }
    }

    @Test
    void theScreenShowsTheMaidAndEveryButtonActsOnTheServer() {
        try (TestServer test = TestServer.contracted(folder)) {
            test.run("alice /maid inventory bob", "click 主页");
            List<String> screen = test.run("screen");
            // Passing the printed list as the failure message shows the whole screen dump when a
            // line is missing.
            assertTrue(screen.containsAll(List.of("[screen] bob 的女仆界面", "[screen text] 女仆：bob", "[screen text] 驻守：关", "[screen button] 作息")), screen.toString());
            // Each click is sent to the server: stay turns on, pickup turns off and the schedule
            // becomes DAY.
            test.run("click 驻守", "click 拾取", "click 作息");
            ServerPlayer bob = test.player("bob");
            assertEquals(MaidData.Mode.STAY, MaidData.mode(bob));
            assertFalse(MaidData.pickup(bob));
            assertEquals(MaidData.Schedule.DAY, MaidData.schedule(bob));
            // The screen text is rebuilt from the new state, so the stay line now reads on.
            assertTrue(test.run("screen").contains("[screen text] 驻守：开"));
            test.run("click 任务", "click 耕作", "click 自动工作");
            assertEquals(WorkMode.FARM, WorkManager.getMode(bob));
            assertTrue(WorkManager.isAuto(bob));
            assertTrue(test.run("screen").contains("[screen text] 当前任务：耕作 [touhou_little_maid:farm]"));
            // One press of + leaves the sound frequency at 60, and the door button turns door
            // opening off.
            test.run("click 设置", "click +", "click 开门");
            assertEquals(60, MaidData.soundFreq(bob));
            assertFalse(MaidData.openDoor(bob));
            // The ender chest button switches the view of the menu the client screen holds.
            test.run("click 末影箱");
            assertEquals(ViewType.ENDER_CHEST, ((MaidInventoryScreen) Minecraft.m_91087_().f_91080_).getMenu().getViewType());
        }
    }

    @Test
    void actionsAreRefusedOutOfRangeOrWithTheirTabSwitchedOff() throws IOException {
        // TestServer.config starts and stops one server to write the toml file, then rewrites
        // enableTaskTab before the test server reads it.
        TestServer.config(folder, "enableTaskTab = false");
        try (TestServer test = TestServer.contracted(folder)) {
            test.run("alice /maid inventory bob", "click 主页", "click 任务");
            // With the task tab disabled, its click is ignored and the view stays MAIN.
            assertEquals(ViewType.MAIN, menu(test.player("alice")).getViewType());
            // bob is moved to x = 6, too far for the stay button, so his mode stays FOLLOW.
            test.run("tp bob 6 0 0.5", "click 驻守");
            assertEquals(MaidData.Mode.FOLLOW, MaidData.mode(test.player("bob")));
        }
    }
}
