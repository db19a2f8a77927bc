/*
 * Redirects the chat broadcast inside the player list's join handling so its system message first
 * passes through MaidMessages.joined. Mixin appends the target method's own arguments, the
 * connection and the joining player, to the handler; that is how it knows who joined. The overlay
 * flag passes on unchanged.
 */
package com.raldaren.playermaid.mixin;

import com.raldaren.playermaid.MaidMessages;

import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/** A maid's join message names her as her owner's maid. */
@Mixin(PlayerList.class)
public class PlayerListMixin {
    @Redirect(method = "m_11261_", at = @At(value = "INVOKE", target = "Lnet/minecraft/server/players/PlayerList;m_240416_(Lnet/minecraft/network/chat/Component;Z)V"))
    private void playermaid$joined(PlayerList playerList, Component message, boolean overlay, Connection connection, ServerPlayer player) {
        playerList.m_240416_(MaidMessages.joined(player, message), overlay);
    }
}
