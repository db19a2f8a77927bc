// Stand-in for Minecraft ServerGamePacketListenerImpl: only the members this mod calls.
package net.minecraft.server.network;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import org.spongepowered.asm.mixin.Mixins;

/** A player's connection: open from joining until leaving. */
public class ServerGamePacketListenerImpl {
    private final MinecraftServer server;
    /** player */
    public ServerPlayer f_9743_;
    private boolean connected = true;

    public ServerGamePacketListenerImpl(MinecraftServer server, ServerPlayer player) {
        this.server = server;
        this.f_9743_ = player;
    }

    /** isAcceptingMessages */
    public boolean m_6198_() { return connected; }

    /** onDisconnect: closed, and the leave message is broadcast. */
    public void m_7026_(Component reason) {
        // Unlike the game's, this leaves the player in the player list.
        connected = false;
        Component message = Component.m_237113_(f_9743_.m_36316_().getName() + " left the game");
        Mixins.invoke(this, "m_7026_", new Object[] {reason}, PlayerList.BROADCAST, server.getPlayerList(), message, false);
    }
}
