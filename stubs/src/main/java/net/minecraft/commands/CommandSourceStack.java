// Stand-in for Minecraft's CommandSourceStack: who runs a command, where, and with which permission level.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.function.Supplier;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.*;
import net.minecraft.world.phys.*;

public class CommandSourceStack {
    private final MinecraftServer server;
    private final ServerLevel level;
    private final Vec3 position;
    private final Vec2 rotation;
    private final int permissionLevel;
    private final ServerPlayer player;

    public CommandSourceStack(MinecraftServer server, ServerLevel level, Vec3 position, Vec2 rotation, int permissionLevel, ServerPlayer player) {
        this.server = server; this.level = level; this.position = position; this.rotation = rotation; this.permissionLevel = permissionLevel; this.player = player;
    }

    public boolean hasPermission(int level) { return permissionLevel >= level; }
    public MinecraftServer getServer() { return server; }
    public ServerLevel getLevel() { return level; }
    public Vec3 getPosition() { return position; }
    public Vec2 getRotation() { return rotation; }
    public ServerPlayer getPlayerOrException() throws CommandSyntaxException {
        if (player == null) throw new CommandSyntaxException("A player is required to run this command here");
        return player;
    }

    public void sendSuccess(Supplier<Component> supplier, boolean broadcastToAdmins) {
        Component message = supplier.get();
        // Sent unstyled through sendFailure here; Minecraft checks the sendCommandFeedback rule
        // and sends admins a gray italic translated line.
        sendFailure(message);
        String name = player == null ? "Server" : player.getGameProfile().getName();
        if (broadcastToAdmins) for (ServerPlayer admin : server.getPlayerList().getPlayers())
            if (admin != player && admin.permissionLevel >= 2) admin.sendSystemMessage(Component.literal("[" + name + ": " + message.getString() + "]"));
    }

    public void sendFailure(Component message) {
        if (player == null) System.out.println("[Server] " + message.getString());
        else player.sendSystemMessage(message);
    }
}
