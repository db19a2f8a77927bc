/*
 * End-to-end tests of the maid contract. An owner holding cake right-clicks a player to invite
 * them, and the invitee accepts or rejects by command. The bond then shapes status, lists,
 * following, release, forced commands, respawn, and the join, leave and death messages.
 * TestServer.start opens an empty server, while contracted opens one where alice already owns bob;
 * the last test checks RelationshipGraph directly, with no server.
 */
package com.raldaren.playermaid;

import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ContractTest {
    @TempDir Path folder;

    @Test
    void aCakeClickInvitesWithClickableAnswersAndRefusesSelfOrOwned() {
        try (TestServer test = TestServer.start(folder)) {
            test.run("join alice", "join bob", "join carol");
            // Without cake in hand the click does nothing and prints nothing.
            assertEquals(List.of(), test.run("use alice bob"));
            test.run("give alice minecraft:cake");
            assertEquals(List.of("[alice] 你不能向自己发起女仆请求。"), test.run("use alice alice"));
            // The invitation is logged before the confirmation, so it is the second-to-last logged
            // message.
            assertEquals(List.of("[bob] alice 邀请你成为女仆。 [接受] [拒绝]", "[alice] 已向 bob 发送女仆请求，请等待对方确认。"), test.run("use alice bob"));
            List<Component> messages = test.server.getMessageLog();
            Component invitation = messages.get(messages.size() - 2);
            // Sibling 0 is the accept button and sibling 2 the reject button; each runs a /maid
            // command on click.
            ClickEvent accept = invitation.getSiblings().get(0).getStyle().getClickEvent();
            assertEquals(ClickEvent.Action.RUN_COMMAND, accept.getAction());
            assertEquals("/maid accept", accept.getValue());
            assertEquals("/maid reject", invitation.getSiblings().get(2).getStyle().getClickEvent().getValue());
            test.run("bob /maid accept", "give carol minecraft:cake");
            // An already bound maid can't be invited by another owner.
            assertEquals(List.of("[carol] bob 已经有主人了。"), test.run("use carol bob"));
        }
    }

    @Test
    void acceptBindsTakesOneCakeAndANewBondResetsData() {
        try (TestServer test = TestServer.contracted(folder)) {
            ServerPlayer bob = test.player("bob");
            assertTrue(RelationshipService.isDirectManager(test.player("alice"), bob));
            // Contracting took alice's cake and left her main hand empty, and the request is gone.
            assertTrue(test.player("alice").m_21205_().m_41619_());
            assertEquals(List.of("[bob] 当前没有有效的女仆请求。"), test.run("bob /maid accept"));
            // A bread gift and a farm order build up state that a new bond must reset.
            test.run("give alice minecraft:bread", "use alice bob", "bob /maid interactaccept", "alice /maid work bob farm", "bob /maid workaccept");
            assertEquals(WorkMode.FARM, WorkManager.getMode(bob));
            assertTrue(AddonRelationshipData.favorability(bob) > 0);
            // Forcebinding bob to carol returns his work to IDLE and his favor to 0.
            test.run("join carol", "op carol", "carol /maid forcebind carol bob");
            assertEquals(WorkMode.IDLE, WorkManager.getMode(bob));
            assertEquals(0, AddonRelationshipData.favorability(bob));
        }
    }

    @Test
    void noCakeIsTakenFromACreativeOwner() {
        try (TestServer test = TestServer.start(folder)) {
            test.run("join alice", "join bob", "creative alice", "give alice minecraft:cake", "use alice bob", "bob /maid accept");
            assertTrue(RelationshipService.isDirectManager(test.player("alice"), test.player("bob")));
            // A creative owner binds and still holds one cake.
            assertEquals(1, test.player("alice").m_21205_().m_41613_());
        }
    }

    @Test
    void rejectTellsTheOwnerAndAQuitOwnerLeavesNoRequest() {
        try (TestServer test = TestServer.start(folder)) {
            test.run("join alice", "join bob", "give alice minecraft:cake", "use alice bob");
            assertEquals(List.of("[alice] bob 拒绝了你的请求。", "[bob] 已拒绝请求。"), test.run("bob /maid reject"));
            // The owner quitting removes the pending request.
            test.run("use alice bob", "quit alice");
            assertEquals(List.of("[bob] 当前没有有效的女仆请求。"), test.run("bob /maid accept"));
        }
    }

    @Test
    void requestsExpireAfterTheConfiguredTimeout() {
        try (TestServer test = TestServer.start(folder)) {
            // The default 60-second timeout is 1200 ticks: after 1199 the request remains, and
            // after 1400 it is gone.
            test.run("join alice", "join bob", "give alice minecraft:cake", "use alice bob", "tick 1199");
            assertTrue(MaidRequests.get(test.player("bob")).isPresent());
            test.run("tick 201");
            assertEquals(List.of("[bob] 当前没有有效的女仆请求。"), test.run("bob /maid accept"));
        }
    }

    @Test
    void statusAndListShowBothSidesAndInheritedMaids() {
        try (TestServer test = TestServer.contracted(folder)) {
            // bob invites carol, making a chain alice → bob → carol.
            test.run("join carol", "give bob minecraft:cake", "use bob carol", "carol /maid accept");
            // alice counts both bob and carol among her online maids.
            assertEquals(List.of("[alice] 你当前不是女仆。你拥有 2 名在线女仆。"), test.run("alice /maid status"));
            String status = test.run("carol /maid status").get(0);
            // carol's status names bob as direct owner and alice as top owner.
            assertTrue(status.startsWith("[carol] 直接主人：bob（玩家），顶层主人：alice，模式：跟随，范围：8格，任务：待命"), status);
            assertTrue(status.contains("关系：初识") && status.contains("绑定床：未绑定"), status);
            assertEquals(List.of("[alice] 在线女仆：bob[直接，跟随，范围8格]、carol[继承，跟随，范围8格]"), test.run("alice /maid list"));
            // The command's return value is the number of listed maids.
            assertEquals(2, test.server.getCommands().performPrefixedCommand(test.player("alice").createCommandSourceStack(), "/maid list"));
        }
    }

    @Test
    void followStayAndSummonToASafeSpotOrTheOwnersSpot() {
        try (TestServer test = TestServer.contracted(folder)) {
            test.run("tp bob 10 0 10", "alice /maid stay bob");
            assertEquals(MaidData.Mode.STAY, MaidData.mode(test.player("bob")));
            // Stay records bob's position, x=10, as his stay point.
            assertEquals(10.0, MaidData.stayPoint(test.player("bob")).orElseThrow().x());
            test.run("alice /maid follow bob");
            assertEquals(MaidData.Mode.FOLLOW, MaidData.mode(test.player("bob")));
            test.run("tp bob 10 0 10", "alice /maid summon bob");
            // Summon first puts bob at (1.5, 0.5), one block east of alice at (0.5, 0.5).
            assertEquals(1.5, test.player("bob").m_20185_());
            assertEquals(0.5, test.player("bob").m_20189_());
            // Stone fills these twelve offsets: distance 1 and 2 along each axis, plus the four
            // diagonals at 2.
            for (int[] o : new int[][]{{1, 0}, {-1, 0}, {0, 1}, {0, -1}, {2, 0}, {-2, 0}, {0, 2}, {0, -2}, {2, 2}, {-2, 2}, {2, -2}, {-2, -2}}) {
                test.run("setblock " + o[0] + " 0 " + o[1] + " minecraft:stone");
            }
            test.run("tp bob 10 0 10", "alice /maid summon bob");
            // With those spots blocked, summon falls back to alice's own spot.
            assertEquals(0.5, test.player("bob").m_20185_());
            assertEquals(0.5, test.player("bob").m_20189_());
        }
    }

    @Test
    void onlyTheDirectOwnerReleases() {
        try (TestServer test = TestServer.contracted(folder)) {
            test.run("join carol", "give bob minecraft:cake", "use bob carol", "carol /maid accept");
            // alice is carol's top owner but not her direct one.
            assertEquals(List.of("[alice] 只有直接主人可以解除这段女仆关系。"), test.run("alice /maid release carol"));
            test.run("bob /maid release carol");
            assertFalse(MaidData.isMaid(test.player("carol")));
            // leave lets bob end his own bond, and alice is told too.
            assertEquals(List.of("[bob] 你已解除女仆关系。", "[alice] bob 已解除女仆关系。"), test.run("bob /maid leave"));
            assertFalse(RelationshipService.canManage(test.player("alice"), test.player("bob")));
        }
    }

    @Test
    void forceCommandsNeedPermissionLevelTwo() {
        try (TestServer test = TestServer.contracted(folder)) {
            test.run("join carol");
            // Without op, the force subcommands don't parse for carol; after op they do.
            assertEquals(List.of("[carol] Incorrect argument for command at position 5: maid <--[HERE]"), test.run("carol /maid forceclear bob"));
            test.run("op carol", "carol /maid forcebind carol bob");
            assertTrue(RelationshipService.isDirectManager(test.player("carol"), test.player("bob")));
            test.run("carol /maid forceclear bob");
            assertFalse(MaidData.isMaid(test.player("bob")));
        }
    }

    @Test
    void respawnKeepsTheMaidDataAndRelationshipsSurviveARestart() {
        try (TestServer test = TestServer.contracted(folder)) {
            ServerPlayer bob = test.player("bob");
            test.run("damage bob 1000 generic");
            // Death replaces bob's player object, yet the respawned one is still a maid.
            assertTrue(test.player("bob") != bob && MaidData.isMaid(test.player("bob")));
            test.run("save");
        }
        // A second server over the same folder restores the saved bond.
        try (TestServer test = TestServer.start(folder)) {
            test.run("join alice", "join bob");
            assertTrue(RelationshipService.canManage(test.player("alice"), test.player("bob")));
            assertEquals(List.of("[alice] 在线女仆：bob[直接，跟随，范围8格]"), test.run("alice /maid list"));
        }
    }

    @Test
    void aMaidsJoinLeaveAndDeathMessagesGiveHerTitleAndOthersStayPlain() {
        try (TestServer test = TestServer.contracted(folder)) {
            // The maid's leave, join and death lines name her owner; carol, with no owner, gets
            // the plain lines.
            assertEquals(List.of("alice的女仆bob退出了游戏"), test.run("quit bob"));
            assertEquals(List.of("alice的女仆bob加入了游戏"), test.run("join bob"));
            assertEquals("alice的女仆bob died", test.run("damage bob 100 generic").get(0));
            assertEquals(List.of("carol joined the game"), test.run("join carol"));
            assertEquals("carol died", test.run("damage carol 100 generic").get(0));
            assertEquals(List.of("carol left the game"), test.run("quit carol"));
        }
    }

    @Test
    void theGraphRefusesCyclesAndChainsPastItsDepth() {
        RelationshipNode a = RelationshipNode.player(UUID.randomUUID());
        RelationshipNode b = RelationshipNode.player(UUID.randomUUID());
        RelationshipNode c = RelationshipNode.player(UUID.randomUUID());
        // Map keys are maids and values their direct owners: b serves a, c serves b, and chains
        // may be 2 deep.
        RelationshipGraph graph = new RelationshipGraph(Map.of(b, a, c, b), 2);
        // canManage takes the manager first: a reaches c through b.
        assertTrue(graph.canManage(a, c));
        // Ancestors are listed nearest first.
        assertEquals(List.of(b, a), graph.ancestors(c));
        // canBind and wouldCreateCycle take the would-be maid first: making a serve c would close
        // the loop a → c → b → a.
        assertFalse(graph.canBind(a, c));
        assertTrue(graph.wouldCreateCycle(a, c));
        // A new node serving c would need a chain of 3 (new → c → b → a), past depth 2.
        assertFalse(graph.canBind(RelationshipNode.player(UUID.randomUUID()), c));
        // With only b serving a, c may serve b, because c → b → a is exactly 2 deep.
        assertTrue(new RelationshipGraph(Map.of(b, a), 2).canBind(c, b));
    }
}
