// Stand-in for Minecraft's PlayerList: the players logged in.
package net.minecraft.server.players;

import java.util.*;
import net.minecraft.network.protocol.Packet;
import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
    private final List<ServerPlayer> players = new ArrayList<>();

    public List<ServerPlayer> getPlayers() { return players; }
    public ServerPlayer getPlayerByName(String name) { return players.stream().filter(player -> player.getGameProfile().getName().equalsIgnoreCase(name)).findFirst().orElse(null); }
    public void broadcastAll(Packet packet) { for (ServerPlayer player : players) player.connection.send(packet); }
}
