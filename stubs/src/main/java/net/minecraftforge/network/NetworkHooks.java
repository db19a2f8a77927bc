// Stand-in for Forge NetworkHooks: only the members this mod calls.
package net.minecraftforge.network;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.inventory.AbstractContainerMenu;

import java.util.function.Consumer;

public final class NetworkHooks {
    /**
     * Opens a menu for the player on the server and, for the local player, its screen on the client, made from the
     * menu type's factory with the extra data written here; the menu's contents follow.
     */
    public static void openScreen(ServerPlayer player, MenuProvider provider, Consumer<FriendlyByteBuf> extraDataWriter) {
        if (player.f_36096_ != player.inventoryMenu) player.closeContainer();
        int containerId = player.nextContainerCounter();
        FriendlyByteBuf extraData = new FriendlyByteBuf();
        extraDataWriter.accept(extraData);
        AbstractContainerMenu menu = provider.m_7208_(containerId, player.m_150109_(), player);
        if (menu == null) return;
        player.openMenu(menu);
        // Only a local player gets a screen; Forge sends an open-screen packet to any player's
        // client.
        if (Minecraft.m_91087_().isLocalPlayer(player)) {
            Minecraft.m_91087_().openMenuScreen(menu.getType(), containerId, provider.m_5446_(), extraData.copy());
        }
        menu.m_38946_();
    }

    private NetworkHooks() {}
}
