// Stand-in for brigadier's dispatcher: walks space-separated words through literal and word() nodes.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.*;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import java.util.List;

public class CommandDispatcher<S> {
    private final LiteralArgumentBuilder<S> root = LiteralArgumentBuilder.literal("");

    public void register(LiteralArgumentBuilder<S> command) { root.then(command); }

    public int execute(String input, S source) throws CommandSyntaxException {
        CommandContext<S> context = new CommandContext<>(source);
        ArgumentBuilder<S, ?> node = root;
        for (String word : input.split(" ")) node = node.child(word, source, context);
        if (node.getCommand() == null) throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        return node.getCommand().run(context);
    }

    /**
     * Unlike brigadier, which takes parse results and returns a CompletableFuture, this takes raw
     * text and a source and returns the list at once.
     */
    public List<String> getCompletionSuggestions(String input, S source) throws CommandSyntaxException {
        int last = input.lastIndexOf(' ');
        CommandContext<S> context = new CommandContext<>(source);
        ArgumentBuilder<S, ?> node = root;
        if (last > 0) for (String word : input.substring(0, last).split(" ")) node = node.child(word, source, context);
        SuggestionsBuilder builder = new SuggestionsBuilder(input.substring(last + 1));
        for (ArgumentBuilder<S, ?> child : node.getArguments()) if (child.getRequirement().test(source)) child.suggest(context, builder);
        return builder.build().list();
    }
}
