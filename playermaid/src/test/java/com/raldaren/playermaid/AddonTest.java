/*
 * Scripted gameplay tests for the relationship add-ons. Each test opens a TestServer in which
 * alice already owns bob. It feeds in lines such as "alice /maid interact bob hug", "tick 200" or
 * "use alice bob" and compares the chat lines returned, each prefixed with its recipient in
 * brackets. Favor and mood are set directly through AddonRelationshipData to reach thresholds at
 * once, then read back after the scripted steps.
 */
package com.raldaren.playermaid;

import com.github.touhoumaidaffection.bond.BondManager;
import com.raldaren.playermaid.inventory.MaidBaubleInventory;
import com.raldaren.playermaid.inventory.CuriosAccess;

import it.hurts.sskirillss.relics.items.relics.HunterBeltItem;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraftforge.fml.ModList;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.IOException;
import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class AddonTest {
    /**
     * Fresh server folder per test; the server writes its config and saved state here.
     */
    @TempDir Path folder;

    private static Item item(String namespace, String path) { return BuiltInRegistries.f_257033_.get(new ResourceLocation(namespace, path)); }

    /**
     * Puts main in the selected hotbar slot and off in inventory slot 40, the offhand slot of a
     * player inventory.
     */
    private static void hold(ServerPlayer player, ItemStack main, ItemStack off) {
        player.m_150109_().m_6836_(player.m_150109_().selected, main);
        player.m_150109_().m_6836_(40, off);
    }

    @Test
    void interactionsNeedTheirFavorAndChangeFavorStageAndMood() {
        try (TestServer test = TestServer.contracted(folder)) {
            // The fresh bond's favor is under 32, so the pet request is refused before it is ever
            // sent.
            assertEquals(List.of("[alice] 需要至少 32 好感才能摸头。"), test.run("alice /maid interact bob pet"));
            assertEquals(List.of("[alice] 未知互动：dance"), test.run("alice /maid interact bob dance"));
            ServerPlayer bob = test.player("bob");
            AddonRelationshipData.setFavorability(bob, 100);
            AddonRelationshipData.setMood(bob, 70);
            test.run("alice /maid interact bob hug");
            // A refused hug is reported to both sides and the request is gone, so the hug is sent
            // again before it is accepted.
            assertEquals(List.of("[alice] bob 拒绝了“拥抱”。", "[bob] 已拒绝互动。"), test.run("bob /maid interactreject"));
            test.run("alice /maid interact bob hug", "bob /maid interactaccept");
            // An accepted hug moves favor 100 → 104 and mood 70 → 65.
            assertEquals(104, AddonRelationshipData.favorability(bob));
            assertEquals(65, AddonRelationshipData.mood(bob));
            // Accepting consumes the request, so a second accept finds none.
            assertEquals(List.of("[bob] 当前没有可接受的互动请求。"), test.run("bob /maid interactaccept"));
            test.run("alice /maid interact bob pet", "tp alice 10 0 0.5");
            // With alice teleported to x=10 the pair are over 8 blocks apart, so both players are
            // told the accept failed and bob then finds no request left.
            assertEquals(List.of("[bob] 双方需要在同一维度且相距不超过 8 格。", "[alice] 双方需要在同一维度且相距不超过 8 格。", "[bob] 当前没有可接受的互动请求。"),
                    test.run("bob /maid interactaccept"));
            test.run("tp alice 0.5 0 0.5");
            // 128 favor is the confession floor; 130 clears it, and acceptance sets the stage to
            // DATING.
            AddonRelationshipData.setFavorability(bob, 130);
            test.run("alice /maid interact bob confess", "bob /maid interactaccept");
            assertEquals(AddonRelationshipData.RelationStage.DATING, AddonRelationshipData.relationStage(bob));
            // Confessing again is refused once the pair are dating.
            assertEquals(List.of("[alice] 表白需要 128 好感且尚未进入恋人关系。"), test.run("alice /maid interact bob confess"));
            // 1201 ticks is one past 60 seconds at 20 ticks each, the default request timeout
            // ConfigTest reads, so the kiss request has expired.
            test.run("alice /maid interact bob kiss", "tick 1201");
            assertEquals(List.of("[bob] 当前没有可接受的互动请求。"), test.run("bob /maid interactaccept"));
            // The requester quitting also drops the pending request.
            test.run("alice /maid interact bob kiss", "quit alice");
            assertEquals(List.of("[bob] 当前没有可接受的互动请求。"), test.run("bob /maid interactaccept"));
        }
    }

    /**
     * Right-clicking bob with one proposal ring first sends a confession. Once they are dating,
     * the same click asks for marriage and needs a ring in each hand.
     */
    @Test
    void twoUnengravedRingsMarryAndTheRingAsksForTheNextStep() {
        try (TestServer test = TestServer.contracted(folder)) {
            ServerPlayer alice = test.player("alice"), bob = test.player("bob");
            Item ring = item("maidmarriage", "proposal_ring");
            AddonRelationshipData.setFavorability(bob, 200);
            hold(alice, new ItemStack(ring), ItemStack.f_41583_);
            assertTrue(test.run("use alice bob").contains("[bob] alice 向你发起“表白”互动。 [接受] [拒绝]"));
            test.run("bob /maid interactaccept");
            hold(alice, new ItemStack(ring), ItemStack.f_41583_);
            // One ring is no longer enough after the pair are dating.
            assertEquals(List.of("[alice] 结婚时主人主手和副手都需要持有未刻印的求婚戒指。"), test.run("use alice bob"));
            hold(alice, new ItemStack(ring), new ItemStack(ring));
            assertTrue(test.run("use alice bob").contains("[bob] alice 向你发起“结婚”互动。 [接受] [拒绝]"));
            test.run("bob /maid interactaccept");
            assertTrue(AddonRelationshipData.isMarried(bob));
            assertEquals(alice.m_20148_(), AddonRelationshipData.spouse(bob).orElseThrow());
            // After the wedding, bob's first inventory slot and alice's main-hand ring both carry
            // the PlayerMaidVow flag.
            assertTrue(bob.m_150109_().m_8020_(0).m_41783_().m_128471_("PlayerMaidVow"));
            assertTrue(alice.m_21205_().m_41783_().m_128471_("PlayerMaidVow"));
        }
    }

    @Test
    void giftsAreSortedTwiceADayAndToolsOrRingsAreNoGifts() {
        try (TestServer test = TestServer.contracted(folder)) {
            ServerPlayer alice = test.player("alice"), bob = test.player("bob");
            // The heart pact guide is refused as a gift even when the gift is requested
            // explicitly.
            hold(alice, new ItemStack(item("maidmarriage", "heart_pact_guide")), ItemStack.f_41583_);
            assertEquals(List.of("[alice] 请在主手持有可赠送物品。"), test.run("alice /maid interact bob gift"));
            // Removing maidmarriage from the test's mod list makes the gift path below run as if
            // that mod were absent.
            ModList.get().remove("maidmarriage");
            hold(alice, new ItemStack(Items.f_42583_, 3), ItemStack.f_41583_);
            test.run("use alice bob");
            // Rotten flesh costs 8 favor, and bob's mood afterwards reads 25.
            assertEquals(List.of("[alice] 你把 Rotten flesh 送给了 bob，好感 -8。", "[bob] 你接受了 alice 送来的 Rotten flesh。"),
                    test.run("bob /maid interactaccept"));
            assertEquals(25, AddonRelationshipData.mood(bob));
            // The second gift is sent and accepted. The third use on the same day is refused at
            // once, so no request is left to accept.
            test.run("use alice bob", "bob /maid interactaccept", "use alice bob");
            assertEquals(List.of("[alice] 今天已经送过两次礼物了。", "[bob] 当前没有可接受的互动请求。"), test.run("bob /maid interactaccept"));
        }
    }

    @Test
    void bondAbilitiesAreUnlockedWithLevelAndPointsAndSynced() {
        try (TestServer test = TestServer.contracted(folder)) {
            ServerPlayer alice = test.player("alice"), bob = test.player("bob");
            AddonRelationshipData.setFavorability(bob, 100);
            // At 100 favor ysm_action is still out of reach; the message quotes its 16-point cost.
            assertEquals(List.of("[alice] 能力不存在、已经解锁，或羁绊等级/P点不足。需要 16 P点。"), test.run("alice /maid bondunlock bob ysm_action"));
            // An unknown ability id reports 9999 points.
            assertEquals(List.of("[alice] 能力不存在、已经解锁，或羁绊等级/P点不足。需要 9999 P点。"), test.run("alice /maid bondunlock bob nothing"));
            assertEquals(List.of("[bob] 已解锁羁绊能力：休闲膝枕", "[alice] 已为 bob 解锁：休闲膝枕"), test.run("alice /maid bondunlock bob lap_pillow"));
            // After one unlock the bond reads level 1 with 17 points left, and BondManager holds
            // the same level and ability.
            assertEquals(List.of("[alice] 羁绊等级：1，可用 P 点：17，已解锁：休闲膝枕"), test.run("alice /maid bond bob"));
            assertEquals(1, BondManager.getBondLevel(alice.m_20148_(), bob.m_20148_()));
            assertTrue(BondManager.getAbilities(alice.m_20148_(), bob.m_20148_()).contains("lap_pillow"));
            // bondauto is run by the maid herself and stores AutoMorningKiss in her data.
            assertEquals(List.of("[bob] 早安吻自动互动已开启。"), test.run("bob /maid bondauto true"));
            assertTrue(AddonRelationshipData.getBoolean(bob, "AutoMorningKiss"));
        }
    }

    @Test
    void unlockedAbilitiesActOnTheirOwn() {
        try (TestServer test = TestServer.contracted(folder)) {
            ServerPlayer alice = test.player("alice"), bob = test.player("bob");
            // 256 favor is enough to unlock all three abilities in one go.
            AddonRelationshipData.setFavorability(bob, 256);
            test.run("alice /maid bondunlock bob random_gift", "alice /maid bondunlock bob morning_kiss", "alice /maid bondunlock bob emergency_heal",
                    "bob /maid bondauto true");
            // NextRandomGift of 1 puts the next gift time in the past. Day time 24000 starts a new
            // day, so both the gift and the morning kiss can fire within the 200 ticks.
            AddonRelationshipData.putLong(bob, "NextRandomGift", 1L);
            test.server.m_129783_().setDayTime(24000L);
            List<String> printed = test.run("tick 200");
            assertTrue(printed.stream().anyMatch(line -> line.matches("\\[alice] bob 送给你 [A-Z][a-z ]+ x[1-3]")), printed.toString());
            assertTrue(printed.contains("[alice] alice 与 bob 完成了“早安吻”互动，好感 +6。"), printed.toString());
            alice.m_21153_(5.0F);
            test.run("damage alice 10 generic");
            // With 5 health, a 10-point hit leaves 5 − 4 × 0.6 = 2.6, and alice gains the effect
            // checked below.
            assertEquals(5.0F - 4.0F * 0.6F, alice.m_21223_(), 0.001F);
            assertTrue(alice.hasEffect(MobEffects.f_19605_));
            // The second 10-point hit is expected to be fatal: alice is either dead or already
            // replaced by her respawned player object.
            test.run("damage alice 10 generic");
            assertTrue(alice.isDead() || test.player("alice") != alice);
        }
    }

    @Test
    void moodRecoversRisesWithWorkAndHurtAndStrikes() throws IOException {
        // Setting workAngerChance to 1.0 takes chance out of the work step below.
        TestServer.config(folder, "workAngerChance = 1.0");
        try (TestServer test = TestServer.contracted(folder)) {
            ServerPlayer bob = test.player("bob");
            AddonRelationshipData.setMood(bob, 30);
            test.run("tick 200");
            // Mood 30 falls to 29 over 200 ticks of rest.
            assertEquals(29, AddonRelationshipData.mood(bob));
            test.run("alice /maid work bob melon", "bob /maid workaccept", "alice /maid auto bob true", "tick 40");
            // Forty ticks of automatic melon work raise it to 31.
            assertEquals(31, AddonRelationshipData.mood(bob));
            test.run("join carol", "attack carol bob");
            // A hit from a stranger adds 1; a hit from the owner adds 20 (32 → 52).
            assertEquals(32, AddonRelationshipData.mood(bob));
            test.run("attack alice bob");
            assertEquals(52, AddonRelationshipData.mood(bob));
            AddonRelationshipData.setMood(bob, 180);
            // At 180 the status bar reports a strike on automatic work.
            assertTrue(test.run("tick 200").contains("[bob bar] 情绪过差，自动工作暂时罢工。"));
            AddonRelationshipData.setMood(bob, 100);
            test.run("setblock 3 0 0 minecraft:red_bed", "time night", "useblock bob 3 0 0", "time day", "tick 1");
            // A night slept in a bed takes mood from 100 to 93.
            assertEquals(93, AddonRelationshipData.mood(bob));
            test.run("damage bob 100 generic");
            // Dying lifts it to 110 on the respawned bob, 17 above the 93 he had.
            assertEquals(110, AddonRelationshipData.mood(test.player("bob")));
        }
    }

    @Test
    void baublesPullItemsMoveThemToTheChestAndSaveTheMaid() {
        try (TestServer test = TestServer.contracted(folder)) {
            ServerPlayer bob = test.player("bob");
            // Binds the wireless IO to the chest, then shift-clicks the four given items into the
            // bauble slots in order: wireless IO, magnet, fall protection, totem.
            test.run("setblock 2 0 0 minecraft:chest", "give bob touhou_little_maid:wireless_io", "useblock bob 2 0 0",
                    "give bob touhou_little_maid:item_magnet_bauble", "give bob touhou_little_maid:fall_protect_bauble", "give bob minecraft:totem_of_undying",
                    "bob /maid baubles", "slot bob 36 shift", "slot bob 37 shift", "slot bob 38 shift", "slot bob 39 shift", "give bob minecraft:bread 2");
            // An item dropped 5 blocks away is there for the magnet to pull in.
            test.server.m_129783_().m_7967_(new ItemEntity(test.server.m_129783_(), 5.5, 0, 0.5, new ItemStack(Items.f_42410_)));
            test.run("tick 100");
            // After 100 ticks the chest's first slot holds one item, and the magnet's catch sits
            // in bob's slot 1.
            assertEquals(1, ((ChestBlockEntity) test.server.m_129783_().m_7702_(new BlockPos(2, 0, 0))).m_8020_(0).m_41613_());
            assertTrue(bob.m_150109_().m_8020_(1).m_150930_(Items.f_42410_));
            // Fall damage is cancelled, and it costs the fall-protection bauble in slot 2 one
            // point of durability.
            test.run("damage bob 5 fall");
            assertEquals(20.0F, bob.m_21223_());
            assertEquals(1, new MaidBaubleInventory(bob).getStackInSlot(2).getDamageValue());
            // The totem in bauble slot 3 absorbs a lethal hit: bob keeps his player object at 6
            // health, and the slot empties.
            test.run("damage bob 100 generic");
            assertEquals(6.0F, bob.m_21223_());
            assertTrue(test.player("bob") == bob && new MaidBaubleInventory(bob).getStackInSlot(3).m_41619_());
        }
    }

    @Test
    void theOwnersHunterBeltRaisesTheMaidsDamageAndLearns() {
        try (TestServer test = TestServer.contracted(folder)) {
            // alice equips the belt with useitem; after 20 ticks bob, her maid, hits the zombie.
            test.run("give alice relics:hunter_belt", "useitem alice", "spawn minecraft:zombie 2 0 0", "tick 20", "attack bob zombie");
            Zombie zombie = test.server.m_129783_().m_6443_(Zombie.class, test.player("bob").m_20191_().m_82400_(5), z -> true).get(0);
            // Expected loss is 1.0 × 0.9 × 1.1 = 0.99, the belt's 1.1 on top of the 0.9 factor
            // CombatTest also sees.
            assertEquals(20.0F - 1.0F * 0.9F * 1.1F, zombie.m_21223_(), 0.001F);
            // The belt sits in slot 0 of alice's second Curios handler and has earned 1
            // experience.
            assertEquals(1, HunterBeltItem.getExperience(CuriosAccess.stacks(test.player("alice")).get(1).getStackInSlot(0)));
        }
    }
}
