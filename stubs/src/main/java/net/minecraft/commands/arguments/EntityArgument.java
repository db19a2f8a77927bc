// Stand-in for Minecraft EntityArgument: only the members this mod calls.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.commands.arguments.selector.EntitySelector;
import net.minecraft.server.level.ServerPlayer;

import java.util.List;
import java.util.concurrent.CompletableFuture;

public class EntityArgument implements ArgumentType<EntitySelector> {
    private static final SimpleCommandExceptionType INVALID = new SimpleCommandExceptionType(new LiteralMessage("Invalid name or UUID"));

    /** player: one player, by name or selector. */
    public static EntityArgument m_91466_() { return new EntityArgument(); }

    /** getPlayer: the online player the argument names. */
    public static ServerPlayer m_91474_(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        return context.getArgument(name, EntitySelector.class).findSinglePlayer(context.getSource());
    }

    @Override public EntitySelector parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        if (reader.canRead() && reader.peek() == '@') {
            reader.skip();
            String kind = reader.readUnquotedString();
            // Only @s and @p are accepted here; the game's selector parser also takes @a, @e, @r
            // and bracketed selector arguments.
            if (kind.equals("s") || kind.equals("p")) return new EntitySelector("@" + kind);
            reader.setCursor(start);
            throw INVALID.createWithContext(reader);
        }
        String text = reader.readUnquotedString();
        if (text.isEmpty() || text.length() > 16) {
            reader.setCursor(start);
            throw INVALID.createWithContext(reader);
        }
        return new EntitySelector(text);
    }

    /**
     * Only online player names are offered here, while the game's suggestions also list the
     * selector forms.
     */
    @Override public <S> CompletableFuture<Suggestions> listSuggestions(CommandContext<S> context, SuggestionsBuilder builder) {
        if (context.getSource() instanceof SharedSuggestionProvider source) {
            return SharedSuggestionProvider.m_82970_(source.getOnlinePlayerNames(), builder);
        }
        return SharedSuggestionProvider.m_82970_(List.of(), builder);
    }
}
