// Stand-in for Forge NetworkEvent: only the members this mod calls.
package net.minecraftforge.network;

import net.minecraft.server.level.ServerPlayer;

public class NetworkEvent {
    private NetworkEvent() {}

    /** What a packet handler learns about the packet: which way it went and, to the server, who sent it. */
    public static class Context {
        private final NetworkDirection direction;
        private final ServerPlayer sender;
        private boolean packetHandled;

        public Context(NetworkDirection direction, ServerPlayer sender) {
            this.direction = direction;
            this.sender = sender;
        }

        /** The player who sent a packet to the server; null on the client. */
        public ServerPlayer getSender() { return sender; }

        public void setPacketHandled(boolean value) { this.packetHandled = value; }

    }
}
