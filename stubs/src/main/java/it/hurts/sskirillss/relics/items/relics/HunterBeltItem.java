// Stand-in for Relics HunterBeltItem: only the members this mod calls.
package it.hurts.sskirillss.relics.items.relics;

import it.hurts.sskirillss.relics.items.relics.base.IRelicItem;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import top.theillusivec4.curios.api.CuriosApi;

/**
 * The hunter belt: its "training" ability multiplies a tamed companion's damage, 1.1 at level 0 and 0.05 more for
 * each level; a level takes 10 experience, up to level 10.
 */
public class HunterBeltItem extends Item implements IRelicItem {
    private static final String EXPERIENCE = "RelicExperience";

    public HunterBeltItem() { super(new Item.Properties().stacksTo(1)); }

    public static int getExperience(ItemStack stack) { return stack.m_41782_() ? stack.m_41783_().m_128451_(EXPERIENCE) : 0; }

    public static int getLevel(ItemStack stack) { return Math.min(10, getExperience(stack) / 10); }

    /** Used in the air, the belt goes into the player's empty belt curio slot. */
    @Override public InteractionResult use(Level level, Player player, InteractionHand hand) {
        var curios = CuriosApi.getCuriosInventory(player).resolve().orElse(null);
        if (curios == null || !curios.getCurios().containsKey("belt")) return InteractionResult.PASS;
        var belt = curios.getCurios().get("belt").getStacks();
        if (!belt.getStackInSlot(0).m_41619_()) return InteractionResult.FAIL;
        belt.setStackInSlot(0, player.getItemInHand(hand).split(1));
        return InteractionResult.SUCCESS;
    }

    @Override public void spreadExperience(LivingEntity entity, ItemStack stack, int amount) {
        stack.m_41784_().m_128405_(EXPERIENCE, getExperience(stack) + amount);
    }

    @Override public double getAbilityValue(ItemStack stack, String ability, String stat) {
        if ("training".equals(ability) && "damage".equals(stat)) return 1.1 + 0.05 * getLevel(stack);
        return 0.0;
    }
}
