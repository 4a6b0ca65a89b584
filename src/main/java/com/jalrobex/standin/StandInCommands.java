package com.jalrobex.standin;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public final class StandInCommands {
    private StandInCommands() {
    }

    /**
     * The requires predicate reads the config value each time it is checked, not once at
     * registration, so a changed permission level applies without registering the commands again.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.literal("fakeplayer")
                .requires(source -> source.hasPermission(StandInConfig.PERMISSION_LEVEL.get()))
                .then(Commands.literal("spawn")
                        .executes(context -> spawn(context.getSource(), null))
                        .then(Commands.argument("name", StringArgumentType.word())
                                .executes(context -> spawn(context.getSource(), StringArgumentType.getString(context, "name")))))
                .then(Commands.literal("remove")
                        .executes(context -> removeLookedAt(context.getSource()))
                        .then(nameArgument()
                                .executes(context -> removeNamed(context.getSource(), name(context)))))
                .then(Commands.literal("list")
                        .executes(context -> list(context.getSource())))
                .then(Commands.literal("teleport")
                        .then(nameArgument()
                                .executes(context -> teleport(context.getSource(), name(context)))))
                .then(Commands.literal("goto")
                        .then(nameArgument()
                                .executes(context -> goTo(context.getSource(), name(context)))))
                .then(Commands.literal("inventory")
                        .then(nameArgument()
                                .executes(context -> inventory(context.getSource(), name(context)))))
                .then(Commands.literal("equipment")
                        .then(nameArgument()
                                .executes(context -> {
                                    // The equipment handler is written inline but follows the same
                                    // lookup pattern as the named helpers, with a shorter failure
                                    // message.
                                    StandInPlayer fake = StandInManager.find(name(context)).orElse(null);
                                    if (fake == null) {
                                        context.getSource().sendFailure(Component.literal("No fake player with that name exists."));
                                        return 0;
                                    }
                                    fake.openEquipment(context.getSource().getPlayerOrException());
                                    return 1;
                                }))));
    }

    private static RequiredArgumentBuilder<CommandSourceStack, String> nameArgument() {
        return Commands.argument("name", StringArgumentType.word())
                .suggests((context, builder) -> SharedSuggestionProvider.suggest(
                        StandInManager.all().stream().map(player -> player.getGameProfile().getName()), builder));
    }

    private static String name(CommandContext<CommandSourceStack> context) {
        return StringArgumentType.getString(context, "name");
    }

    /**
     * StandInManager.spawn signals rejected input as an IllegalArgumentException, and its message
     * is shown to the caller unchanged. Any other exception type is not caught here.
     */
    private static int spawn(CommandSourceStack source, String requestedName) {
        try {
            StandInPlayer fake = StandInManager.spawn(source, requestedName);
            // The name comes from the spawned profile rather than from requestedName, because
            // requestedName is null when no name was given. Passing true also broadcasts the
            // message to other operators.
            source.sendSuccess(() -> Component.literal("Spawned persistent fake player " + fake.getGameProfile().getName() + "."), true);
            return 1;
        } catch (IllegalArgumentException exception) {
            source.sendFailure(Component.literal(exception.getMessage()));
            return 0;
        }
    }

    private static int removeLookedAt(CommandSourceStack source) throws CommandSyntaxException {
        return StandInManager.lookedAt(source.getPlayerOrException())
                .map(fake -> {
                    String fakeName = fake.getGameProfile().getName();
                    StandInManager.remove(fake, true);
                    source.sendSuccess(() -> Component.literal("Removed " + fakeName + " and dropped its inventory."), true);
                    return 1;
                })
                .orElseGet(() -> {
                    source.sendFailure(Component.literal("Look directly at a fake player within 8 blocks."));
                    return 0;
                });
    }

    private static int removeNamed(CommandSourceStack source, String name) {
        StandInPlayer fake = StandInManager.find(name).orElse(null);
        if (fake == null) {
            source.sendFailure(Component.literal("No fake player named " + name + " exists."));
            return 0;
        }
        StandInManager.remove(fake, true);
        source.sendSuccess(() -> Component.literal("Removed " + fake.getGameProfile().getName() + " and dropped its inventory."), true);
        return 1;
    }

    /**
     * An empty list still sends a success-style message but returns 0, so anything storing the
     * command result sees 0. Otherwise the result equals the number of names printed, for example
     * 3 for "Fake players (3): A, B, C".
     */
    private static int list(CommandSourceStack source) {
        List<StandInPlayer> players = StandInManager.all();
        if (players.isEmpty()) {
            source.sendSuccess(() -> Component.literal("No persistent fake players are active."), false);
            return 0;
        }
        source.sendSuccess(() -> Component.literal("Fake players (" + players.size() + "): "
                + String.join(", ", players.stream().map(player -> player.getGameProfile().getName()).toList())), false);
        return players.size();
    }

    private static int teleport(CommandSourceStack source, String name) throws CommandSyntaxException {
        StandInPlayer fake = StandInManager.find(name).orElse(null);
        if (fake == null) {
            source.sendFailure(Component.literal("No fake player named " + name + " exists."));
            return 0;
        }
        ServerPlayer destination = source.getPlayerOrException();
        StandInManager.moveToPlayer(fake, destination);
        source.sendSuccess(() -> Component.literal("Teleported " + fake.getGameProfile().getName() + " to you."), true);
        return 1;
    }

    private static int goTo(CommandSourceStack source, String name) throws CommandSyntaxException {
        StandInPlayer fake = StandInManager.find(name).orElse(null);
        if (fake == null) {
            source.sendFailure(Component.literal("No fake player named " + name + " exists."));
            return 0;
        }
        source.getPlayerOrException().teleportTo(fake.serverLevel(),
                fake.getX(), fake.getY(), fake.getZ(), fake.getYRot(), fake.getXRot());
        source.sendSuccess(() -> Component.literal("Teleported to " + fake.getGameProfile().getName() + "."), false);
        return 1;
    }

    private static int inventory(CommandSourceStack source, String name) throws CommandSyntaxException {
        StandInPlayer fake = StandInManager.find(name).orElse(null);
        if (fake == null) {
            source.sendFailure(Component.literal("No fake player named " + name + " exists."));
            return 0;
        }
        fake.openStorage(source.getPlayerOrException());
        return 1;
    }
}
