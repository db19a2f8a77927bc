// Stand-in for Minecraft Attribute: only the members this mod calls.
package net.minecraft.world.entity.ai.attributes;

/**
 * Values are never clamped, unlike Minecraft's ranged attributes.
 */
public record Attribute(String name, double defaultValue) {
}
