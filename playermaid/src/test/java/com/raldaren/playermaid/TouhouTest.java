/*
 * Tests how player maids work with touhou_little_maid blocks, items and entities: binding a maid
 * bed and sending the maid to rest, recalling her with the smart slab and the servant bell, and
 * furniture use. It also covers contracts between players and tamed maid entities, including their
 * refusals, task sync from the entity and the end of the contract when the entity dies. Further
 * tests cover moving managers from old data into the relationship graph at login, and the native
 * maid GUI, which edits the player through a proxy entity and falls back cleanly when
 * yes_steve_model is absent. Each test runs on its own server in its own folder.
 */
package com.raldaren.playermaid;

import com.elfmcys.yesstevemodel.Oo00o0OooOOo0ooOoo0oO0o0;
import com.elfmcys.yesstevemodel.oooooooOOoOOoO00OooOo00O;
import com.github.tartaricacid.touhoulittlemaid.client.gui.entity.maid.MaidMainContainerGui;
import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.github.tartaricacid.touhoulittlemaid.entity.task.TaskManager;
import com.github.tartaricacid.touhoulittlemaid.inventory.container.AbstractMaidContainer;
import com.raldaren.playermaid.nativegui.PlayerMaidGuiProxy;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.fml.ModList;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class TouhouTest {
    @TempDir Path folder;

    /**
     * Searches the m_129783_ level for EntityMaid entities whose name matches, inside alice's box
     * grown by 30. get(0) throws when none is found.
     */
    private static EntityMaid maid(TestServer test, String name) {
        return test.server.m_129783_().m_6443_(EntityMaid.class, test.player("alice").m_20191_().m_82400_(30),
                m -> m.m_7755_().getString().equals(name)).get(0);
    }

    /**
     * Returns the player's capability under that key, or null when the player has none.
     */
    private static oooooooOOoOOoO00OooOo00O model(ServerPlayer player) {
        return player.getCapability(Oo00o0OooOOo0ooOoo0oO0o0.Oo0Oo0o00O00Oo0OOoOOoooo).orElse(null);
    }

    @Test
    void theOwnerBindsTheBedHeLooksAtAndSendsHisMaidToRest() {
        try (TestServer test = TestServer.contracted(folder)) {
            assertEquals(List.of("[alice] 该女仆还没有绑定有效的女仆床。"), test.run("alice /maid sleep bob"));
            test.run("setblock 7 0 0 touhou_little_maid:maid_bed", "look alice 7 0 0");
            // The bed is 7 blocks away, past the 6-block limit in the message, so binding is
            // refused.
            assertEquals(List.of("[alice] 请站在女仆附近并看向 6 格内的车万女仆床。"), test.run("alice /maid bed bob"));
            test.run("setblock 3 0 0 touhou_little_maid:maid_bed", "look alice 3 0 0");
            // At 3 blocks the bed is bound, and both maid and owner are told.
            assertEquals(List.of("[bob] 主人为你绑定了一张车万女仆床。", "[alice] 女仆床绑定完成。"), test.run("alice /maid bed bob"));
            test.player("bob").m_21153_(10.0F);
            // bob starts at 10 health so that the healing from rest can be measured.
            test.run("time night", "alice /maid sleep bob");
            assertEquals(3.5, test.player("bob").m_20185_());
            assertEquals(0.6, test.player("bob").m_20186_(), 1.0E-9);
            // Resting puts him at x = 3.5, the bed block's x + 0.5, at height 0.6, and raises his
            // health from 10 to 18.
            assertEquals(18.0F, test.player("bob").m_21223_());
        }
    }

    @Test
    void theSmartSlabStoresTheMaidAndRecallsHerWithItsChecks() {
        try (TestServer test = TestServer.contracted(folder)) {
            test.run("join carol", "give carol touhou_little_maid:smart_slab_empty");
            // carol holds an empty slab but is not bob's manager, so binding him is refused.
            assertEquals(List.of("[carol] 只能绑定你自己的玩家女仆。"), test.run("use carol bob"));
            test.run("give alice touhou_little_maid:smart_slab_empty", "use alice bob", "tp bob 30 0 0", "useitem alice");
            // Binding with the slab does not move bob right away, and the held stack records his
            // name under PlayerMaidTargetName.
            assertEquals(30.0, test.player("bob").m_20185_());
            assertEquals("bob", test.player("alice").m_21205_().m_41783_().m_128461_("PlayerMaidTargetName"));
            test.run("tick 20");
            // After 20 ticks, using the slab on the block under alice recalls bob to x = 1.5 and
            // tells both players.
            assertEquals(List.of("[alice] 已召回 bob。", "[bob] alice 通过智能台阶召回了你。"), test.run("useblock alice 0 -1 0"));
            assertEquals(1.5, test.player("bob").m_20185_());
            // A copy of the bound slab in carol's hands is refused, because it does not belong to
            // her.
            test.player("carol").m_150109_().m_6836_(0, test.player("alice").m_21205_().m_41777_());
            assertEquals(List.of("[carol] 这张智能台阶不属于你。"), test.run("useitem carol"));
            test.run("tick 20", "quit bob");
            // Recall fails while bob is offline.
            assertEquals(List.of("[alice] bob 当前不在线。"), test.run("useitem alice"));
            test.run("join bob", "bob /maid leave", "tick 20");
            // Once bob has left the contract, the slab reports that the relation has lapsed.
            assertEquals(List.of("[alice] 你与 bob 的主仆关系已失效。"), test.run("useitem alice"));
        }
    }

    @Test
    void theBellFurnitureAndTheMaidsOwnBedClick() {
        try (TestServer test = TestServer.contracted(folder)) {
            test.run("tp bob 20 0 0", "give alice touhou_little_maid:servant_bell");
            // The bell recalls every online maid of its user, here one, to x = 1.5.
            assertEquals(List.of("[alice] 仆从铃召回了 1 名玩家女仆。"), test.run("useitem alice"));
            assertEquals(1.5, test.player("bob").m_20185_());
            test.run("setblock 2 0 0 touhou_little_maid:gomoku", "useblock bob 2 0 0");
            // Using the gomoku furniture gives bob an effect.
            assertTrue(test.player("bob").hasEffect(MobEffects.f_19621_));
            test.run("setblock 4 0 0 touhou_little_maid:maid_bed", "sneak bob");
            // A sneaking maid who uses a maid bed binds it to herself at (4, 0, 0).
            assertEquals(List.of("[bob] 已绑定这张车万女仆床。"), test.run("useblock bob 4 0 0"));
            assertEquals(new net.minecraft.core.BlockPos(4, 0, 0), MaidData.bedPoint(test.player("bob")).orElseThrow().pos());
        }
    }

    @Test
    void aSneakingCakeClickContractsWithATamedMaidEntity() {
        try (TestServer test = TestServer.contracted(folder)) {
            test.run("join carol", "spawn touhou_little_maid:maid 1 0 1 Wild", "give carol minecraft:cake 2", "sneak carol");
            // Wild is not tamed, so a sneaking cake use by carol is refused.
            assertEquals(List.of("[carol] 只能与已驯服的女仆实体签订契约。"), test.run("use carol Wild"));
            test.run("spawn touhou_little_maid:maid 1 0 2 Reimu", "give alice minecraft:cake 2", "use alice Reimu");
            // A plain cake use by alice tames Reimu to her.
            assertTrue(maid(test, "Reimu").isOwnedBy(test.player("alice")));
            test.run("sneak alice");
            // Reimu's owner alice may not become Reimu's maid, since that would form a cycle.
            assertEquals(List.of("[alice] 签订契约会形成循环的从属关系，已拒绝。"), test.run("use alice Reimu"));
            test.run("give bob minecraft:cake", "sneak bob");
            // bob is already alice's maid and cannot also contract with an entity.
            assertEquals(List.of("[bob] 你已经是女仆了，不能再与女仆实体签订契约。"), test.run("use bob Reimu"));
            test.run("use carol Reimu");
            assertEquals(RelationshipNodeType.TLM_MAID, MaidData.managerType(test.player("carol")).orElseThrow());
            // The contract makes the entity carol's manager of type TLM_MAID and takes one of her
            // two cakes.
            assertEquals(1, test.player("carol").m_21205_().m_41613_());
            // alice manages carol through Reimu, whom she owns.
            assertTrue(RelationshipService.canManage(test.player("alice"), test.player("carol")));
        }
    }

    @Test
    void theMaidEntitysTaskReachesItsPlayerMaidsAndItsDeathEndsTheContract() {
        try (TestServer test = TestServer.contracted(folder)) {
            test.run("join carol", "spawn touhou_little_maid:maid 1 0 2 Reimu", "give alice minecraft:cake", "use alice Reimu",
                    "give carol minecraft:cake", "sneak carol", "use carol Reimu");
            maid(test, "Reimu").setTask(TaskManager.getTaskMap().get(new ResourceLocation("touhou_little_maid", "torch")));
            // After one tick the entity's torch task is copied to its player maid with auto work
            // turned on.
            assertEquals(List.of("[carol] 已同步 Reimu 的任务：touhou_little_maid:torch，自动工作已开启。"), test.run("tick 1"));
            assertEquals(WorkMode.TORCH, WorkManager.getMode(test.player("carol")));
            test.run("damage Reimu 100 generic");
            assertFalse(MaidData.isMaid(test.player("carol")));
            // The contract ends when the entity dies. The death message appears in the full output
            // log instead of the returned lines, so the test searches the log.
            assertTrue(test.server.getOutputLog().contains("[carol] 你的女仆实体主人已死亡，契约已解除。"));
        }
    }

    @Test
    void aManagerFromOldDataIsMigratedIntoTheGraphAtLogin() {
        try (TestServer test = TestServer.start(folder)) {
            test.run("join alice", "join bob");
            // Writes only the old manager field, so the relationship graph does not know the
            // manager yet.
            MaidData.writeManager(test.player("bob"), RelationshipNode.player(test.player("alice").m_20148_()), "alice");
            assertFalse(RelationshipService.canManage(test.player("alice"), test.player("bob")));
            // Logging in again moves the stored manager into the graph.
            test.run("quit bob", "join bob");
            assertTrue(RelationshipService.canManage(test.player("alice"), test.player("bob")));
        }
    }

    @Test
    void theNativeGuiEditsTheMaidThroughTheProxyUntilItCloses() {
        try (TestServer test = TestServer.contracted(folder)) {
            // Gives bob a model and 3 of an item at inventory index 9 before the GUI opens.
            model(test.player("bob")).setModel("touhou:reimu", "red");
            test.player("bob").m_150109_().m_6836_(9, new ItemStack(Items.f_42406_, 3));
            test.run("use alice bob", "tick 1");
            // alice using bob spawns a PlayerMaidGuiProxy inside bob's box.
            PlayerMaidGuiProxy proxy = test.server.m_129783_().m_6443_(PlayerMaidGuiProxy.class, test.player("bob").m_20191_(), p -> true).get(0);
            // Proxy maid slot 0 mirrors bob's index 9, the same 9-index offset the inventory menu
            // uses.
            assertEquals(3, proxy.getMaidInv().getStackInSlot(0).m_41613_());
            assertEquals("touhou:reimu", proxy.getYsmModelId());
            // On the first tick the proxy exists but is not rendered. After the next tick the
            // native GUI is open and the proxy is rendered.
            assertFalse(Minecraft.m_91087_().renderLevel().contains(proxy));
            test.run("tick 1");
            assertTrue(Minecraft.m_91087_().f_91080_ instanceof MaidMainContainerGui);
            assertTrue(Minecraft.m_91087_().renderLevel().contains(proxy));
            test.run("click Home", "click Ride", "click Schedule", "click melon");
            proxy.getMaidInv().setStackInSlot(1, new ItemStack(Items.f_42410_));
            proxy.setYsmModel("touhou:marisa", "black", net.minecraft.network.chat.Component.m_237113_("bob"));
            // Edits made through buttons and the proxy's inventory and model reach bob once a tick
            // passes. The two apples given to bob also show up in the proxy's hand.
            test.run("give bob minecraft:apple 2", "tick 1");
            ServerPlayer bob = test.player("bob");
            assertEquals(2, bob.m_21205_().m_41613_());
            assertEquals(2, proxy.m_21205_().m_41613_());
            assertEquals(MaidData.Mode.STAY, MaidData.mode(bob));
            assertTrue(MaidData.rideable(bob));
            assertEquals(MaidData.Schedule.DAY, MaidData.schedule(bob));
            assertEquals(WorkMode.MELON, WorkManager.getMode(bob));
            assertTrue(WorkManager.isAuto(bob));
            // Proxy slot 1 maps to bob's index 10.
            assertTrue(bob.m_150109_().m_8020_(10).m_150930_(Items.f_42410_));
            assertEquals("touhou:marisa", model(bob).modelId());
            test.run("close", "tick 11");
            // Eleven ticks after the GUI closes, the proxy reports m_213877_.
            assertTrue(proxy.m_213877_());
            test.run("use alice bob", "tick 2", "tp alice 20 0 0", "tick 1");
            // Moving alice 20 blocks away closes the reopened GUI.
            assertNull(Minecraft.m_91087_().f_91080_);
            test.run("tp alice 0.5 0 0.5", "use alice bob", "tick 2", "quit bob");
            // After bob quits, alice's menu holds no living maid.
            assertFalse(test.player("alice").f_36096_ instanceof AbstractMaidContainer menu && menu.getMaid().m_6084_());
        }
    }

    @Test
    void withoutYesSteveModelTheProxyHasNoModelAndNothingFails() {
        try (TestServer test = TestServer.contracted(folder)) {
            ModList.get().remove("yes_steve_model");
            test.run("use alice bob", "tick 2");
            // With yes_steve_model removed the GUI still opens, but its maid has no model.
            assertTrue(Minecraft.m_91087_().f_91080_ instanceof MaidMainContainerGui gui && !gui.getMenu().getMaid().isYsmModel());
            // Model switching reports false instead of failing.
            assertFalse(YsmCompat.switchTargetModel(test.player("bob"), "a", "b"));
        }
    }
}
