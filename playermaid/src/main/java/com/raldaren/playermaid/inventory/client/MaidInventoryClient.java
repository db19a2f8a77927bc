/*
 * Binds the maid menu type to its screen on the client. registerScreens needs the menu type
 * already registered, because MAID_INVENTORY.get() resolves it when called.
 */
package com.raldaren.playermaid.inventory.client;

import com.raldaren.playermaid.inventory.ModMenus;

import net.minecraft.client.gui.screens.MenuScreens;

/** 客户端：把女仆菜单类型绑定到女仆界面。 */
public final class MaidInventoryClient {
    public static void registerScreens() {
        MenuScreens.m_96206_(ModMenus.MAID_INVENTORY.get(), MaidInventoryScreen::new);
    }

    private MaidInventoryClient() {}
}
