// Stand-in for Relics IRelicItem: only the members this mod calls.
package it.hurts.sskirillss.relics.items.relics.base;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

/** A relic: it gains experience as it is used, and its ability stats grow with its level. */
public interface IRelicItem {
    void spreadExperience(LivingEntity entity, ItemStack stack, int amount);

    double getAbilityValue(ItemStack stack, String ability, String stat);
}
