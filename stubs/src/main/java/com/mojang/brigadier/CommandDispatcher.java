// Stand-in for Brigadier CommandDispatcher: only the members this mod calls.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.context.CommandContextBuilder;
import com.mojang.brigadier.context.ParsedCommandNode;
import com.mojang.brigadier.context.StringRange;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

public class CommandDispatcher<S> {
    public static final char ARGUMENT_SEPARATOR_CHAR = ' ';

    private final RootCommandNode<S> root;

    public CommandDispatcher() {
        this(new RootCommandNode<>());
    }

    public CommandDispatcher(RootCommandNode<S> root) {
        this.root = root;
    }

    public RootCommandNode<S> getRoot() {
        return root;
    }

    /** Adds the command to the root; registering the same literal again merges into the existing node. */
    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> built = command.build();
        root.addChild(built);
        // Real Brigadier returns the freshly built node even when it was merged into an existing
        // child; this stub returns the node that sits in the tree.
        return root.getChild(built.getName()) instanceof LiteralCommandNode<S> existing ? existing : built;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        return execute(new StringReader(input), source);
    }

    public int execute(StringReader input, S source) throws CommandSyntaxException {
        return execute(parse(input, source));
    }

    public int execute(ParseResults<S> parse) throws CommandSyntaxException {
        StringReader reader = parse.getReader();
        CommandContextBuilder<S> builder = parse.getContext();
        if (reader.canRead()) {
            Map<CommandNode<S>, CommandSyntaxException> errors = parse.getExceptions();
            if (errors.size() == 1) {
                throw errors.values().iterator().next();
            }
            if (builder.getNodes().isEmpty()) {
                throw CommandSyntaxException.BUILT_IN_EXCEPTIONS.dispatcherUnknownCommand().createWithContext(reader);
            }
            throw CommandSyntaxException.BUILT_IN_EXCEPTIONS.dispatcherUnknownArgument().createWithContext(reader);
        }
        if (builder.getCommand() == null) {
            throw CommandSyntaxException.BUILT_IN_EXCEPTIONS.dispatcherUnknownCommand().createWithContext(reader);
        }
        // Runs only the one command that parsing reached; real Brigadier also follows redirects
        // and forks, sums their results and reports each to a result consumer.
        CommandContext<S> context = builder.build(reader.getString());
        return context.getCommand().run(context);
    }

    public ParseResults<S> parse(String command, S source) {
        return parse(new StringReader(command), source);
    }

    public ParseResults<S> parse(StringReader command, S source) {
        StringReader reader = new StringReader(command);
        return parseChildren(root, reader, new CommandContextBuilder<>(source, root, reader.getCursor()));
    }

    // Walks down from node: an exact literal beats the argument children; the deepest candidate wins.
    private ParseResults<S> parseChildren(CommandNode<S> node, StringReader reader, CommandContextBuilder<S> soFar) {
        S source = soFar.getSource();
        Map<CommandNode<S>, CommandSyntaxException> errors = new LinkedHashMap<>();
        List<ParseResults<S>> candidates = new ArrayList<>();
        for (CommandNode<S> child : node.getChildren()) {
            if (child instanceof LiteralCommandNode<S> literal && child.canUse(source) && literal.matches(reader)) {
                tryChild(child, reader, soFar, errors, candidates);
            }
        }
        if (candidates.isEmpty()) {
            for (CommandNode<S> child : node.getChildren()) {
                if (!(child instanceof LiteralCommandNode) && child.canUse(source)) {
                    tryChild(child, reader, soFar, errors, candidates);
                }
            }
        }
        if (candidates.isEmpty()) {
            return new ParseResults<>(soFar, reader, errors);
        }
        // Picks the candidate whose reader went furthest, then the one with fewer errors; real
        // Brigadier instead prefers a candidate that consumed all input, then one with no errors.
        ParseResults<S> best = candidates.get(0);
        for (ParseResults<S> candidate : candidates) {
            int diff = candidate.getReader().getCursor() - best.getReader().getCursor();
            if (diff > 0 || (diff == 0 && candidate.getExceptions().size() < best.getExceptions().size())) {
                best = candidate;
            }
        }
        return best;
    }

    private void tryChild(CommandNode<S> child, StringReader original, CommandContextBuilder<S> soFar,
                          Map<CommandNode<S>, CommandSyntaxException> errors, List<ParseResults<S>> candidates) {
        StringReader reader = new StringReader(original);
        CommandContextBuilder<S> context = soFar.copy();
        try {
            // A RuntimeException thrown by the child's parse escapes here, while real Brigadier
            // wraps it as a dispatcher parse error.
            child.parse(reader, context);
            if (reader.canRead() && reader.peek() != ARGUMENT_SEPARATOR_CHAR) {
                throw CommandSyntaxException.BUILT_IN_EXCEPTIONS.dispatcherExpectedArgumentSeparator()
                        .createWithContext(reader);
            }
        } catch (CommandSyntaxException e) {
            errors.put(child, e);
            return;
        }
        context.withCommand(child.getCommand());
        if (reader.canRead(2)) {
            reader.skip();
            candidates.add(parseChildren(child, reader, context));
        } else {
            candidates.add(new ParseResults<>(context, reader, Map.of()));
        }
    }

    public CompletableFuture<Suggestions> getCompletionSuggestions(ParseResults<S> parse) {
        return getCompletionSuggestions(parse, parse.getReader().getTotalLength());
    }

    /** Suggestions for the word the cursor is in (or the next word after a trailing space). */
    public CompletableFuture<Suggestions> getCompletionSuggestions(ParseResults<S> parse, int cursor) {
        CommandContextBuilder<S> builder = parse.getContext();
        CommandNode<S> parent = builder.getRootNode();
        int start = builder.getRange().getStart();
        for (ParsedCommandNode<S> parsed : builder.getNodes()) {
            if (cursor <= parsed.getRange().getEnd()) {
                start = parsed.getRange().getStart();
                break;
            }
            parent = parsed.getNode();
            start = parsed.getRange().getEnd() + 1;
        }
        String truncated = parse.getReader().getString().substring(0, cursor);
        int wordStart = Math.min(start, cursor);
        CommandContext<S> context = builder.build(truncated);
        S source = builder.getSource();
        List<CompletableFuture<Suggestions>> futures = new ArrayList<>();
        for (CommandNode<S> child : parent.getChildren()) {
            if (!child.canUse(source)) {
                continue;
            }
            try {
                futures.add(child.listSuggestions(context, new SuggestionsBuilder(truncated, wordStart))
                        .exceptionally(t -> new Suggestions(StringRange.at(wordStart), List.of())));
            } catch (CommandSyntaxException ignored) {
                // a provider that cannot suggest contributes nothing
            }
        }
        return CompletableFuture.allOf(futures.toArray(new CompletableFuture<?>[0])).thenApply(v -> {
            List<Suggestions> all = new ArrayList<>();
            for (CompletableFuture<Suggestions> future : futures) {
                all.add(future.join());
            }
            return Suggestions.merge(truncated, all);
        });
    }
}
