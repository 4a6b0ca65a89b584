// Stand-in for brigadier's ArgumentBuilder; a builder is also its own command node here.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import java.util.*;
import java.util.function.Predicate;

public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {
    private final List<ArgumentBuilder<S, ?>> arguments = new ArrayList<>();
    private Command<S> command;
    private Predicate<S> requirement = source -> true;

    protected abstract T getThis();
    protected abstract boolean accepts(String word, CommandContext<S> context) throws CommandSyntaxException;
    public abstract void suggest(CommandContext<S> context, SuggestionsBuilder builder) throws CommandSyntaxException;

    public T then(ArgumentBuilder<S, ?> argument) { arguments.add(argument); return getThis(); }
    public T executes(Command<S> command) { this.command = command; return getThis(); }
    public T requires(Predicate<S> requirement) { this.requirement = requirement; return getThis(); }
    public Command<S> getCommand() { return command; }
    public Predicate<S> getRequirement() { return requirement; }
    public List<ArgumentBuilder<S, ?>> getArguments() { return arguments; }

    /**
     * Takes the first child, in registration order, that passes its requirement and accepts the
     * word; brigadier tries a matching literal alone before any argument.
     */
    public ArgumentBuilder<S, ?> child(String word, S source, CommandContext<S> context) throws CommandSyntaxException {
        for (ArgumentBuilder<S, ?> argument : arguments) if (argument.requirement.test(source) && argument.accepts(word, context)) return argument;
        throw new CommandSyntaxException("Unknown or incomplete command at '" + word + "'");
    }
}
