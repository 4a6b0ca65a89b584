// Stand-in for brigadier's LiteralArgumentBuilder.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

public class LiteralArgumentBuilder<S> extends ArgumentBuilder<S, LiteralArgumentBuilder<S>> {
    private final String literal;

    protected LiteralArgumentBuilder(String literal) { this.literal = literal; }
    public static <S> LiteralArgumentBuilder<S> literal(String name) { return new LiteralArgumentBuilder<>(name); }
    @Override protected LiteralArgumentBuilder<S> getThis() { return this; }
    @Override protected boolean accepts(String word, CommandContext<S> context) { return literal.equals(word); }
    /**
     * The prefix test is case-sensitive here; brigadier compares both sides lower-cased.
     */
    @Override public void suggest(CommandContext<S> context, SuggestionsBuilder builder) { if (literal.startsWith(builder.getRemaining())) builder.suggest(literal); }
}
