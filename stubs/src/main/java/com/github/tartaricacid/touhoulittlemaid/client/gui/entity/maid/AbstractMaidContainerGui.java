// Stand-in for Touhou Little Maid AbstractMaidContainerGui: only the members this mod calls.
package com.github.tartaricacid.touhoulittlemaid.client.gui.entity.maid;

import com.github.tartaricacid.touhoulittlemaid.inventory.container.AbstractMaidContainer;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

/** The base of every maid GUI screen. */
public abstract class AbstractMaidContainerGui<T extends AbstractMaidContainer> extends AbstractContainerScreen<T> {
    protected AbstractMaidContainerGui(T menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        this.f_97727_ = 186;
    }

    /**
     * Empty here; the real screen draws its background.
     */
    @Override protected void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {}
}
