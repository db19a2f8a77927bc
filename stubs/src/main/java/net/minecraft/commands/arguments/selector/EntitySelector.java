// Stand-in for Minecraft EntitySelector: only the members this mod calls.
package net.minecraft.commands.arguments.selector;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;

import java.util.Comparator;

/** A typed player: a name, @s (the one running the command) or @p (the nearest player). */
public record EntitySelector(String text) {
    private static final SimpleCommandExceptionType NO_PLAYERS = new SimpleCommandExceptionType(new LiteralMessage("No player was found"));

    public ServerPlayer findSinglePlayer(CommandSourceStack source) throws CommandSyntaxException {
        ServerPlayer player = switch (text) {
            case "@s" -> source.getPlayer();
            // Nearest to 0,0,0 here; the game measures from the source's position.
            case "@p" -> source.getPlayer() != null ? source.getPlayer() : source.m_81377_().getPlayerList().m_11314_().stream()
                    .min(Comparator.comparingDouble(p -> p.distanceToSqr(0, 0, 0))).orElse(null);
            default -> source.m_81377_().getPlayerList().getPlayerByName(text);
        };
        if (player == null) throw NO_PLAYERS.create();
        return player;
    }
}
