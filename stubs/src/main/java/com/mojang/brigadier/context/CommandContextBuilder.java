// Stand-in for Brigadier CommandContextBuilder: only the members this mod calls.
package com.mojang.brigadier.context;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.tree.CommandNode;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CommandContextBuilder<S> {
    private S source;
    private final CommandNode<S> rootNode;
    private final Map<String, ParsedArgument<S, ?>> arguments = new LinkedHashMap<>();
    private final List<ParsedCommandNode<S>> nodes = new ArrayList<>();
    private Command<S> command;
    private StringRange range;

    public CommandContextBuilder(S source, CommandNode<S> rootNode, int start) {
        this.source = source;
        this.rootNode = rootNode;
        this.range = StringRange.at(start);
    }

    public S getSource() { return source; }
    public CommandNode<S> getRootNode() { return rootNode; }
    public List<ParsedCommandNode<S>> getNodes() { return nodes; }
    public Command<S> getCommand() { return command; }
    public StringRange getRange() { return range; }

    public CommandContextBuilder<S> withArgument(String name, ParsedArgument<S, ?> argument) {
        arguments.put(name, argument);
        return this;
    }

    public CommandContextBuilder<S> withCommand(Command<S> command) {
        this.command = command;
        return this;
    }

    public CommandContextBuilder<S> withNode(CommandNode<S> node, StringRange nodeRange) {
        nodes.add(new ParsedCommandNode<>(node, nodeRange));
        range = StringRange.encompassing(range, nodeRange);
        return this;
    }

    public CommandContextBuilder<S> copy() {
        CommandContextBuilder<S> copy = new CommandContextBuilder<>(source, rootNode, range.getStart());
        copy.arguments.putAll(arguments);
        copy.nodes.addAll(nodes);
        copy.command = command;
        copy.range = range;
        return copy;
    }

    public CommandContext<S> build(String input) {
        return new CommandContext<>(source, input, new LinkedHashMap<>(arguments), command, rootNode,
                List.copyOf(nodes), range);
    }
}
