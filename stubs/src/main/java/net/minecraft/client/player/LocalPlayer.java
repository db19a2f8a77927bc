// Stand-in for Minecraft LocalPlayer: only the members this mod calls.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

/** The client's own player, with the client's copy of the inventory that menus show. */
public class LocalPlayer extends Player {
    private boolean creative;

    public LocalPlayer(ClientLevel level, GameProfile profile) { super(level, profile); }

    public void setCreative(boolean value) { this.creative = value; }

    @Override public boolean m_7500_() { return creative; }

    /**
     * Both message methods drop the message in this stub; Minecraft shows it.
     */
    @Override public void m_5661_(Component message, boolean actionBar) {}

    @Override public void m_213846_(Component message) {}
}
