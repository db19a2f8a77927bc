/*
 * Combat-task tests in which each TestServer starts with bob set to one attack task. Zombies are
 * spawned and weapons given by script, the server ticks, and the tests then inspect damage,
 * projectiles, durability and the maid's status-bar lines, shown as "[bob bar]". Two tests remove
 * a mod from the list to check the message for a missing mod.
 */
package com.raldaren.playermaid;

import com.github.tartaricacid.touhoulittlemaid.entity.projectile.EntityDanmaku;
import com.tacz.guns.entity.EntityKineticBullet;
import io.redspace.ironsspellbooks.entity.spells.FireboltProjectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.entity.projectile.ThrownTrident;
import net.minecraftforge.fml.ModList;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class CombatTest {
    @TempDir Path folder;

    /**
     * Every entity of the given class in the server's level, in that level's iteration order.
     */
    private static <T extends Entity> List<T> all(TestServer test, Class<T> type) {
        return test.server.m_129783_().getAllEntities().stream().filter(type::isInstance).map(type::cast).toList();
    }

    /**
     * First zombie found; only used while a single zombie exists.
     */
    private static Zombie zombie(TestServer test) { return all(test, Zombie.class).get(0); }

    @Test
    void meleeHitsTheNearestMonsterInReachWithTheWorkBonus() {
        try (TestServer test = TestServer.working(folder, "attack")) {
            // A zombie 5 blocks out is left untouched, so it lies beyond melee reach.
            test.run("spawn minecraft:zombie 5 0 0", "tick 10");
            assertEquals(20.0F, zombie(test).m_21223_());
            // The named zombie 2 blocks away loses 1.0 × 1.2 × 0.9 = 1.08, where 1.2 is the work
            // bonus.
            test.run("spawn minecraft:zombie 2 0 0 near", "tick 5");
            Zombie near = all(test, Zombie.class).stream().filter(z -> z.hasCustomName()).findFirst().orElseThrow();
            float withBonus = 20.0F - near.m_21223_();
            assertEquals(1.0F * 1.2F * 0.9F, withBonus, 0.001F);
        }
    }

    @Test
    void theBowShootsAnArrowAimedAtTheNearestMonsterThenCoolsDownAndNeedsArrows() {
        try (TestServer test = TestServer.working(folder, "ranged_attack")) {
            // The second zombie at (0.5, 4, −6) is about 7.2 blocks from the origin, against about
            // 10 for the first. The arrow must therefore fly toward negative z and upward.
            test.run("spawn minecraft:zombie 10 0 0", "spawn minecraft:zombie 0.5 4 -6", "give bob minecraft:bow", "give bob minecraft:arrow 2", "tick 5");
            List<Arrow> arrows = all(test, Arrow.class);
            assertEquals(1, arrows.size());
            assertTrue(arrows.get(0).getDeltaMovement().f_82481_ < -2.5 && arrows.get(0).getDeltaMovement().f_82480_ > 1.5);
            // Arrows can be picked up, and the bow loses 1 durability per shot.
            assertEquals(AbstractArrow.Pickup.ALLOWED, arrows.get(0).f_36705_);
            assertEquals(1, test.player("bob").m_21205_().getDamageValue());
            // Ten ticks later no second arrow has left. By 25 ticks it has, and with both arrows
            // spent the bar reports missing ammo.
            test.run("tick 10");
            assertEquals(1, all(test, Arrow.class).size());
            test.run("tick 15");
            assertEquals(2, all(test, Arrow.class).size());
            assertTrue(test.run("tick 60").contains("[bob bar] 远程攻击等待中：缺少弹药"));
        }
    }

    @Test
    void theCrossbowChargesBeforeItShoots() {
        try (TestServer test = TestServer.working(folder, "crossbow_attack")) {
            test.run("spawn minecraft:zombie 10 0 0", "give bob minecraft:crossbow", "give bob minecraft:arrow", "tick 20");
            // No arrow after 20 ticks because the crossbow is still charging; one appears within
            // the next 10.
            assertEquals(0, all(test, Arrow.class).size());
            test.run("tick 10");
            assertTrue(all(test, Arrow.class).get(0).shotFromCrossbow());
        }
    }

    @Test
    void theTridentIsThrown() {
        try (TestServer test = TestServer.working(folder, "trident_attack")) {
            test.run("spawn minecraft:zombie 10 0 0", "give bob minecraft:trident", "tick 5");
            assertEquals(1, all(test, ThrownTrident.class).size());
            // Throwing costs the trident 1 durability.
            assertEquals(1, test.player("bob").m_21205_().getDamageValue());
        }
    }

    @Test
    void theGoheiFiresDanmakuAtTheTarget() {
        try (TestServer test = TestServer.working(folder, "danmaku_attack")) {
            test.run("spawn minecraft:zombie 0.5 0 10", "give bob touhou_little_maid:hakurei_gohei", "tick 5");
            EntityDanmaku danmaku = all(test, EntityDanmaku.class).get(0);
            // Danmaku deals 4 and heads along positive z toward the zombie at z=10.
            assertEquals(4.0F, danmaku.getDamage());
            assertTrue(danmaku.getDeltaMovement().f_82481_ > 1.7);
            assertEquals(1, test.player("bob").m_21205_().getDamageValue());
        }
    }

    @Test
    void theGunShootsReloadsAndNeedsTacz() {
        try (TestServer test = TestServer.working(folder, "gun_attack")) {
            test.run("give bob tacz:modern_kinetic_gun", "give bob tacz:ammo 5", "spawn minecraft:zombie 10 0 0");
            // With 5 rounds the magazine starts short, so the bar first reports a reload attempt.
            // After 30 more ticks all 5 rounds are fired at 5 damage each.
            assertTrue(test.run("tick 20").contains("[bob bar] 枪械攻击等待中：弹匣和背包弹药不足，已尝试换弹"));
            test.run("tick 30");
            assertEquals(5, all(test, EntityKineticBullet.class).size());
            assertEquals(5.0F, all(test, EntityKineticBullet.class).get(0).getDamage());
            // Without tacz in the list, the gun task stops with its own bar message.
            ModList.get().remove("tacz");
            assertTrue(test.run("tick 200").contains("[bob bar] 枪械攻击缺少 TACZ 模组"));
        }
    }

    @Test
    void theSelectedSpellIsCastWithItsManaAndCooldown() {
        try (TestServer test = TestServer.working(folder, "spell_attack")) {
            test.run("spawn minecraft:zombie 10 0 0", "give bob irons_spellbooks:spell_book");
            // Until a spell is picked, the task waits with a bar message; the test then runs
            // useitem before ticking.
            assertTrue(test.run("tick 5").contains("[bob bar] 法术战斗等待中：请在铁魔法轮盘中选择一个法术"));
            test.run("useitem bob", "tick 200");
            assertEquals(6.0F, all(test, FireboltProjectile.class).get(0).getDamage());
            int bolts = all(test, FireboltProjectile.class).size();
            // Mana and cooldown hold 200 ticks to between 4 and 6 firebolts of 6 damage each.
            assertTrue(bolts >= 4 && bolts <= 6, String.valueOf(bolts));
            ModList.get().remove("irons_spellbooks");
            assertTrue(test.run("tick 200").contains("[bob bar] 法术战斗缺少 Iron's Spells 'n Spellbooks 模组"));
        }
    }
}
