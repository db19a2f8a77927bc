/*
 * When a maid player damages a living target, the maid's owner is found through its m_20194_. If
 * that owner wears the hunter belt curio, the belt gains experience and the hit is scaled by a
 * value read from the belt. Each early return leaves the damage unchanged.
 */
package com.raldaren.playermaid;

import it.hurts.sskirillss.relics.init.ItemRegistry;
import it.hurts.sskirillss.relics.items.relics.base.IRelicItem;
import it.hurts.sskirillss.relics.utils.EntityUtils;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

/**
 * Relics 兼容入口。
 *
 * <p>当女仆（{@link LivingHurtEvent} 中伤害来源是 {@link ServerPlayer} 女仆）攻击生物，
 * 且其在线主人装备了“猎人腰带”遗物时，为遗物增加经验并按遗物属性调整伤害。</p>
 */
public final class RelicsCompat {

    /**
     * 尝试应用“猎人腰带”遗物效果。
     *
     * <p>只有攻击者是女仆且其主人身上装备了猎人腰带时生效；
     * 在原伤害值基础上乘以遗物属性系数，并为遗物增加经验。</p>
     */
    public static void applyHunterBelt(LivingHurtEvent event) {
        // Any attacker that is not a ServerPlayer is ignored.
        if (!(event.getSource().m_7639_() instanceof ServerPlayer maid)) {
            return;
        }

        ServerPlayer owner = MaidData.ownerUuid(maid)
                .map(uuid -> maid.m_20194_().m_6846_().m_11259_(uuid))
                .orElse(null);
        // This is null when the maid has no owner UUID or the lookup finds no player, so no bonus
        // applies.
        if (owner == null) {
            return;
        }

        ItemStack belt = EntityUtils.findEquippedCurio(owner, ItemRegistry.HUNTER_BELT.get());
        // An empty stack means no belt is equipped.
        if (belt.m_41619_()) {
            return;
        }

        // The cast is required because both the experience and multiplier calls are IRelicItem
        // methods.
        if (!(belt.m_41720_() instanceof IRelicItem relic)) {
            return;
        }
        // 为遗物增加经验。
        relic.spreadExperience(owner, belt, 1);

        // 读取遗物 training 能力的 damage 属性作为伤害倍率。
        double multiplier = relic.getAbilityValue(belt, "training", "damage");
        // For example, 4.0 damage with a 1.5 value becomes 6.0.
        event.setAmount((float) (event.getAmount() * multiplier));
    }

    private RelicsCompat() {}
}
