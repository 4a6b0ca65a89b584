// Stand-in for Minecraft's ServerPlayer: permission level, connection, menus and teleports.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;
import java.util.OptionalInt;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSystemChatPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;
import net.minecraft.world.phys.Vec2;

public class ServerPlayer extends Player {
    public final MinecraftServer server;
    public ServerGamePacketListenerImpl connection;
    public GameType gameMode = GameType.SURVIVAL;
    public int permissionLevel;
    public Component menuTitle;
    private int containerCounter;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) { super(level, profile); this.server = server; }

    public ServerLevel serverLevel() { return (ServerLevel) level; }
    public void setServerLevel(ServerLevel level) { this.level = level; }
    public CommandSourceStack createCommandSourceStack() { return new CommandSourceStack(server, serverLevel(), position(), new Vec2(getXRot(), getYRot()), permissionLevel, this); }
    public void sendSystemMessage(Component message) { displayClientMessage(message, false); }
    @Override public void displayClientMessage(Component message, boolean actionBar) { connection.send(new ClientboundSystemChatPacket(message, actionBar)); }

    public OptionalInt openMenu(MenuProvider provider) {
        containerCounter = containerCounter % 100 + 1;
        // Unlike vanilla, an open menu is not closed first, no packet is sent, and a null menu
        // still returns an id.
        containerMenu = provider.createMenu(containerCounter, getInventory(), this);
        menuTitle = provider.getDisplayName();
        return OptionalInt.of(containerCounter);
    }

    /**
     * Vanilla falls back to the inventory menu and notifies the client instead of clearing to
     * null.
     */
    public void closeContainer() { containerMenu = null; menuTitle = null; }

    public void teleportTo(ServerLevel newLevel, double x, double y, double z, float yRot, float xRot) {
        if (newLevel != level) {
            serverLevel().removePlayerImmediately(this, Entity.RemovalReason.CHANGED_DIMENSION);
            revive();
            setServerLevel(newLevel);
            newLevel.addNewPlayer(this);
        }
        absMoveTo(x, y, z, yRot, xRot);
    }
}
