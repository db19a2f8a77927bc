// Stand-in for Minecraft ItemTags: only the members this mod calls.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

/**
 * These tags stay empty until add is called on them, unlike Minecraft, which fills item tags from
 * data packs.
 */
public final class ItemTags {
    /** HOES */
    public static final TagKey<Item> f_271298_ = TagKey.create(Registries.ITEM, new ResourceLocation("minecraft", "hoes"));
    /** AXES */
    public static final TagKey<Item> f_271207_ = TagKey.create(Registries.ITEM, new ResourceLocation("minecraft", "axes"));
    /** SHOVELS */
    public static final TagKey<Item> f_271138_ = TagKey.create(Registries.ITEM, new ResourceLocation("minecraft", "shovels"));
    /** FLOWERS */
    public static final TagKey<Item> f_13149_ = TagKey.create(Registries.ITEM, new ResourceLocation("minecraft", "flowers"));

    private ItemTags() {}
}
