/*
 * Holds the deferred register for the single maid inventory menu type. register(bus) must hand
 * MENUS to the mod event bus before MAID_INVENTORY.get() can return a type.
 */
package com.raldaren.playermaid.inventory;

import com.raldaren.playermaid.PlayerMaid;

import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/** 女仆界面的菜单类型；客户端菜单由服务端写入的额外数据构造。 */
public final class ModMenus {
    public static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister.create(ForgeRegistries.MENU_TYPES, PlayerMaid.MOD_ID);

    /**
     * IForgeMenuType.create lets the client build MaidInventoryMenu through its constructor that
     * reads the extra buffer.
     */
    public static final RegistryObject<MenuType<MaidInventoryMenu>> MAID_INVENTORY = MENUS.register("maid_inventory", () -> IForgeMenuType.create(MaidInventoryMenu::new));

    public static void register(IEventBus bus) {
        MENUS.register(bus);
    }

    private ModMenus() {}
}
