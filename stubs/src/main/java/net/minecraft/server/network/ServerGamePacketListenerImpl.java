// Stand-in for Minecraft ServerGamePacketListenerImpl: only the members this mod calls.
package net.minecraft.server.network;

/** A player's connection: open from joining until leaving. */
public class ServerGamePacketListenerImpl {
    private boolean connected = true;

    /** isAcceptingMessages */
    public boolean m_6198_() { return connected; }

    public void disconnect() { connected = false; }
}
