// Stand-in for Minecraft Enchantment: only the members this mod calls.
package net.minecraft.world.item.enchantment;

import net.minecraft.resources.ResourceLocation;

public class Enchantment {
    private final ResourceLocation id;

    public Enchantment(ResourceLocation id) { this.id = id; }

    public ResourceLocation getId() { return id; }

    @Override public String toString() { return id.toString(); }
}
