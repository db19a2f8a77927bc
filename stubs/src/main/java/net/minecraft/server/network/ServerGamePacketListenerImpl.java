// Stand-in for Minecraft ServerGamePacketListenerImpl: only the members this mod calls.
package net.minecraft.server.network;

import net.minecraft.server.level.ServerPlayer;

/** A player's connection: open from joining until leaving. */
public class ServerGamePacketListenerImpl {
    public final ServerPlayer player;
    private boolean connected = true;

    public ServerGamePacketListenerImpl(ServerPlayer player) { this.player = player; }

    /** isAcceptingMessages */
    public boolean m_6198_() { return connected; }

    public void disconnect() { connected = false; }
}
