/*
 * Redirects the broadcast in the connection's disconnect handling so the leave message goes
 * through MaidMessages.left first. The overlay flag passes through unchanged.
 */
package com.raldaren.playermaid.mixin;

import com.raldaren.playermaid.MaidMessages;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.server.players.PlayerList;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/** A maid's leave message names her as her owner's maid. */
@Mixin(ServerGamePacketListenerImpl.class)
public class ServerGamePacketListenerImplMixin {
    /**
     * Shadowed player of this connection. It is read when the leave message is built, since the
     * redirected call carries only the message.
     */
    @Shadow public ServerPlayer f_9743_;

    @Redirect(method = "m_7026_", at = @At(value = "INVOKE", target = "Lnet/minecraft/server/players/PlayerList;m_240416_(Lnet/minecraft/network/chat/Component;Z)V"))
    private void playermaid$left(PlayerList playerList, Component message, boolean overlay) {
        playerList.m_240416_(MaidMessages.left(f_9743_, message), overlay);
    }
}
