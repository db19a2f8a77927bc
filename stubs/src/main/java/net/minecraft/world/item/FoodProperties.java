// Stand-in for Minecraft FoodProperties: only the members this mod calls.
package net.minecraft.world.item;

public record FoodProperties(int nutrition, float saturationModifier) {
}
