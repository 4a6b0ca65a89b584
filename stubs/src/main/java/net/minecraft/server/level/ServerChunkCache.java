// Stand-in for Minecraft's ServerChunkCache; the stand-in has no view distance, so every player in the level tracks every entity.
package net.minecraft.server.level;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;

public class ServerChunkCache {
    private final ServerLevel level;

    public ServerChunkCache(ServerLevel level) { this.level = level; }
    public void broadcast(Entity entity, Packet packet) { for (ServerPlayer player : level.players()) if (player != entity) player.connection.send(packet); }
    public void move(ServerPlayer player) { if (player.level() != level) throw new IllegalStateException(player.getGameProfile().getName() + " is not in " + level.dimension().location()); }
}
