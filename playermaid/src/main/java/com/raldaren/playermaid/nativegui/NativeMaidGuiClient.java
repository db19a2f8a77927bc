/*
 * Makes the proxy entity render as a maid and hides it from rendering whenever the current screen
 * is not the maid container GUI.
 */
package com.raldaren.playermaid.nativegui;

import com.github.tartaricacid.touhoulittlemaid.client.gui.entity.maid.AbstractMaidContainerGui;
import com.github.tartaricacid.touhoulittlemaid.client.renderer.entity.EntityMaidRenderer;
import com.raldaren.playermaid.ModEntities;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public final class NativeMaidGuiClient
{
    public static void register()
    {
        // Throws IllegalStateException when the proxy's entity type is missing, before any
        // renderer or listener is registered.
        if (!ModEntities.GUI_MAID_PROXY.isPresent())
        {
            throw new IllegalStateException("EntityType playermaid:gui_maid_proxy was not registered; check ModEntities.register(modBus)");
        }

        EntityRenderers.m_174036_(ModEntities.GUI_MAID_PROXY.get(), EntityMaidRenderer::new);
        MinecraftForge.EVENT_BUS.register(new NativeMaidGuiClient());
    }

    @SubscribeEvent
    public void hideProxyOutsideNativeGui(RenderLivingEvent.Pre<?, ?> event)
    {
        // Cancelling the pre-render event hides the proxy outside the GUI.
        if (event.getEntity() instanceof PlayerMaidGuiProxy
            && !(Minecraft.m_91087_().f_91080_ instanceof AbstractMaidContainerGui))
        {
            event.setCanceled(true);
        }
    }
}
