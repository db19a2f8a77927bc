// Stand-in for Minecraft ClientLevel: only the members this mod calls.
package net.minecraft.client.multiplayer;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

/** The client's view of a level: the same content as the server's level, seen from the client side. */
public class ClientLevel extends Level {
    private final ServerLevel source;

    public ClientLevel(ServerLevel source) {
        super(source.m_46472_(), true, source.storage());
        this.source = source;
    }

    public ServerLevel source() { return source; }
}
