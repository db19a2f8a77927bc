// Stand-in for Minecraft FoodData: only the members this mod calls.
package net.minecraft.world.food;

import net.minecraft.world.item.FoodProperties;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class FoodData {
    private int foodLevel = 20;
    private float saturationLevel = 5.0F;

    public int getFoodLevel() { return foodLevel; }

    /**
     * Clamped to 0 to 20 here; the real setFoodLevel stores the value as given.
     */
    public void setFoodLevel(int value) { this.foodLevel = Math.max(0, Math.min(20, value)); }

    /** needsFood */
    public boolean m_38721_() { return foodLevel < 20; }

    /** eat(nutrition, saturation) */
    public void m_38707_(int nutrition, float saturationModifier) {
        foodLevel = Math.min(nutrition + foodLevel, 20);
        saturationLevel = Math.min(saturationLevel + nutrition * saturationModifier * 2.0F, foodLevel);
    }

    /** eat(item, stack): what the food gives. */
    public void m_38712_(Item item, ItemStack stack) {
        FoodProperties food = item.getFoodProperties();
        if (food != null) m_38707_(food.nutrition(), food.saturationModifier());
    }
}
