// Stand-in for brigadier's RequiredArgumentBuilder.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.*;

public class RequiredArgumentBuilder<S, T> extends ArgumentBuilder<S, RequiredArgumentBuilder<S, T>> {
    private final String name;
    private final ArgumentType<T> type;
    private SuggestionProvider<S> suggestionsProvider;

    private RequiredArgumentBuilder(String name, ArgumentType<T> type) { this.name = name; this.type = type; }
    public static <S, T> RequiredArgumentBuilder<S, T> argument(String name, ArgumentType<T> type) { return new RequiredArgumentBuilder<>(name, type); }
    public RequiredArgumentBuilder<S, T> suggests(SuggestionProvider<S> provider) { suggestionsProvider = provider; return this; }
    @Override protected RequiredArgumentBuilder<S, T> getThis() { return this; }
    /**
     * A failed parse throws straight out of the walk; brigadier keeps the error and still tries
     * the sibling nodes.
     */
    @Override protected boolean accepts(String word, CommandContext<S> context) throws CommandSyntaxException { context.putArgument(name, type.parse(word)); return true; }
    @Override public void suggest(CommandContext<S> context, SuggestionsBuilder builder) throws CommandSyntaxException { if (suggestionsProvider != null) suggestionsProvider.getSuggestions(context, builder); }
}
