// Stand-in for Brigadier's CommandDispatcher: the command tree; parses space-separated input down it and runs the command reached.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;

import java.util.HashMap;
import java.util.Map;

public class CommandDispatcher<S> {

    private final CommandNode<S> root = new CommandNode<>("", null, source -> true, null);

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        CommandContext<S> context = parse(root, new StringReader(input), source, new HashMap<>());
        return context.getCommand().run(context);
    }

    /** Keeps the first child the source may use that parses to the end and ends on a node with a command. */
    private CommandContext<S> parse(CommandNode<S> node, StringReader reader, S source, Map<String, Object> arguments)
            throws CommandSyntaxException {
        if (!reader.canRead()) {
            if (node.getCommand() == null) throw new CommandSyntaxException("Unknown or incomplete command");
            return new CommandContext<>(source, arguments, node.getCommand());
        }
        if (node != root) {
            if (reader.peek() != ' ') throw new CommandSyntaxException("Expected whitespace to end one argument, but found trailing data");
            reader.skip();
        }
        int start = reader.getCursor();
        CommandSyntaxException error = new CommandSyntaxException("Unknown or incomplete command");
        for (CommandNode<S> child : node.getChildren()) {
            if (!child.canUse(source)) continue;
            try {
                Map<String, Object> childArguments = new HashMap<>(arguments);
                if (child.getType() == null) {
                    // A literal must be one unquoted word here, so a literal with other characters
                    // never matches; Brigadier compares the exact text before the next space.
                    if (!reader.readUnquotedString().equals(child.getName())) {
                        throw new CommandSyntaxException("Unknown or incomplete command");
                    }
                } else {
                    childArguments.put(child.getName(), child.getType().parse(reader));
                }
                // The first child to parse wins, unlike Brigadier, which prefers a matching
                // literal and ranks all parses.
                return parse(child, reader, source, childArguments);
            } catch (CommandSyntaxException e) {
                error = e;
                reader.setCursor(start);
            }
        }
        throw error;
    }
}
