/*
 * Rewrites join, leave and death messages for players that MaidData marks as maids, naming them by
 * a title built from the owner name and the player name. Every other player gets the original
 * message back unchanged.
 */
package com.raldaren.playermaid;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public final class MaidMessages {
    public static Component joined(ServerPlayer player, Component original) {
        if (!MaidData.isMaid(player)) return original;
        return Component.m_237113_(title(player) + "加入了游戏");
    }

    public static Component left(ServerPlayer player, Component original) {
        if (!MaidData.isMaid(player)) return original;
        return Component.m_237113_(title(player) + "退出了游戏");
    }

    public static Component death(ServerPlayer player, Component original) {
        if (!MaidData.isMaid(player)) return original;
        String originalText = original.getString();
        String playerName = player.m_36316_().getName();
        String title = title(player);
        // Only the first occurrence of the name is replaced. Quoting keeps regex characters in the
        // name or the title literal. If the name is absent, the title is put in front instead.
        if (originalText.contains(playerName)) {
            return Component.m_237113_(originalText.replaceFirst(Pattern.quote(playerName), Matcher.quoteReplacement(title)));
        }
        return Component.m_237113_(title + " " + originalText);
    }

    public static String title(ServerPlayer player) {
        String owner = MaidData.ownerName(player);
        // A null or blank owner falls back to a fixed label. For example, owner Ann and player Mia
        // give Ann的女仆Mia.
        if (owner == null || owner.isBlank()) owner = "未知主人";
        return owner + "的女仆" + player.m_36316_().getName();
    }

    private MaidMessages() {}
}
