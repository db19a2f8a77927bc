// Stand-in for Minecraft InventoryScreen: only the members this mod calls.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.entity.LivingEntity;

/**
 * The entity drawing method draws nothing in this stub, unlike Minecraft.
 */
public final class InventoryScreen {
    /** renderEntityInInventoryFollowsMouse */
    public static void m_274545_(GuiGraphics graphics, int x, int y, int scale, float mouseX, float mouseY, LivingEntity entity) {}

    private InventoryScreen() {}
}
