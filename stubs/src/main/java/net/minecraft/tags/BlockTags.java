// Stand-in for Minecraft BlockTags: only the members this mod calls.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

public final class BlockTags {
    /** DIRT */
    public static final TagKey<Block> f_144274_ = TagKey.create(Registries.BLOCK, new ResourceLocation("minecraft", "dirt"));
    /** SAND */
    public static final TagKey<Block> f_13029_ = TagKey.create(Registries.BLOCK, new ResourceLocation("minecraft", "sand"));

    private BlockTags() {}
}
