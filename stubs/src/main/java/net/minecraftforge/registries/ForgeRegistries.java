// Stand-in for Forge ForgeRegistries: only the members this mod calls.
package net.minecraftforge.registries;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;

public final class ForgeRegistries {
    public static final IForgeRegistry<Item> ITEMS = () -> BuiltInRegistries.f_257033_;
    public static final IForgeRegistry<EntityType<?>> ENTITY_TYPES = () -> BuiltInRegistries.ENTITY_TYPE;
    public static final IForgeRegistry<MenuType<?>> MENU_TYPES = () -> BuiltInRegistries.MENU;
    public static final IForgeRegistry<MobEffect> MOB_EFFECTS = () -> BuiltInRegistries.MOB_EFFECT;

    private ForgeRegistries() {}
}
