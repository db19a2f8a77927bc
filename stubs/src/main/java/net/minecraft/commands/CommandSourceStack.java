// Stand-in for Minecraft CommandSourceStack: only the members this mod calls.
package net.minecraft.commands;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

import java.util.Collection;
import java.util.function.Supplier;

/** Who runs a command: a player with their permission level, or the server console. */
public class CommandSourceStack implements SharedSuggestionProvider {
    private static final SimpleCommandExceptionType ERROR_NOT_PLAYER = new SimpleCommandExceptionType(new LiteralMessage("A player is required to run this command here"));
    private final MinecraftServer server;
    private final Entity entity;
    private final int permissionLevel;
    private final String textName;

    public CommandSourceStack(MinecraftServer server, Entity entity, int permissionLevel, String textName) {
        this.server = server;
        this.entity = entity;
        this.permissionLevel = permissionLevel;
        this.textName = textName;
    }

    /** getServer */
    public MinecraftServer m_81377_() { return server; }

    public ServerPlayer getPlayer() { return entity instanceof ServerPlayer player ? player : null; }

    /** getPlayerOrException */
    public ServerPlayer m_81375_() throws CommandSyntaxException {
        if (entity instanceof ServerPlayer player) return player;
        throw ERROR_NOT_PLAYER.create();
    }

    /** hasPermission */
    public boolean m_6761_(int level) { return permissionLevel >= level; }

    /** sendSuccess: to the source, and to the other operators as "[name: text]" when broadcast. */
    public void m_288197_(Supplier<Component> message, boolean broadcastToOps) {
        Component text = message.get();
        tell(text);
        if (!broadcastToOps) return;
        // Minecraft also reads the sendCommandFeedback game rule here and copies the message to
        // the server console; this stub does neither.
        for (ServerPlayer op : server.getPlayerList().m_11314_()) {
            if (op != entity && server.getProfilePermissions(op.m_36316_()) >= 2) {
                op.m_213846_(Component.m_237113_("[" + textName + ": " + text.getString() + "]").withStyle(ChatFormatting.GRAY, ChatFormatting.ITALIC));
            }
        }
    }

    /** sendFailure */
    public void m_81352_(Component message) { tell(message); }

    private void tell(Component message) {
        if (entity instanceof ServerPlayer player) player.m_213846_(message);
        else server.output("[" + textName + "] " + message.getString());
    }

    @Override public Collection<String> getOnlinePlayerNames() {
        return server.getPlayerList().m_11314_().stream().map(p -> p.m_36316_().getName()).toList();
    }
}
