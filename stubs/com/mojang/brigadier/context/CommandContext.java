// Stand-in for Brigadier's CommandContext: the source and parsed arguments of a command being run.
package com.mojang.brigadier.context;

import com.mojang.brigadier.Command;

import java.util.Map;

public class CommandContext<S> {

    private final S source;
    private final Map<String, Object> arguments;
    private final Command<S> command;

    public CommandContext(S source, Map<String, Object> arguments, Command<S> command) {
        this.source = source;
        this.arguments = arguments;
        this.command = command;
    }

    public S getSource() {
        return source;
    }

    public <V> V getArgument(String name, Class<V> clazz) {
        Object value = arguments.get(name);
        // A primitive class such as int.class always throws here; Brigadier wraps it to Integer
        // before checking.
        if (!clazz.isInstance(value)) throw new IllegalArgumentException("No such argument '" + name + "' of type " + clazz);
        return clazz.cast(value);
    }

    public Command<S> getCommand() {
        return command;
    }
}
