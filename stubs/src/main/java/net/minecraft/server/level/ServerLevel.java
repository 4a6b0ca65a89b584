// Stand-in for Minecraft's ServerLevel: ticks its entities and keeps its forced chunks in the world folder.
package net.minecraft.server.level;

import java.io.IOException;
import java.nio.file.*;
import java.util.*;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.LevelResource;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final ResourceKey<Level> dimension;
    private final ServerChunkCache chunkSource = new ServerChunkCache(this);
    public final Set<String> forcedChunks = new LinkedHashSet<>();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) throws IOException {
        this.server = server;
        this.dimension = dimension;
        if (Files.exists(forcedChunksFile())) forcedChunks.addAll(Files.readAllLines(forcedChunksFile()));
    }

    @Override public ResourceKey<Level> dimension() { return dimension; }
    public MinecraftServer getServer() { return server; }
    public ServerChunkCache getChunkSource() { return chunkSource; }
    public List<Entity> getAllEntities() { return entities; }
    public List<ServerPlayer> players() { return entities.stream().filter(ServerPlayer.class::isInstance).map(ServerPlayer.class::cast).toList(); }
    public void addNewPlayer(ServerPlayer player) { addFreshEntity(player); }
    public void removePlayerImmediately(ServerPlayer player, Entity.RemovalReason reason) { entities.remove(player); player.setRemoved(reason); }

    public void tick() {
        for (Entity entity : List.copyOf(entities)) if (!NeoForge.EVENT_BUS.post(new EntityTickEvent.Pre(entity)).isCanceled()) entity.tick();
        // Vanilla closes invalid menus in the player's own tick, where containerMenu is never
        // null; here null means no menu is open.
        for (ServerPlayer player : players()) if (player.containerMenu != null && !player.containerMenu.stillValid(player)) player.closeContainer();
    }

    private Path forcedChunksFile() {
        // Unlike vanilla's NBT saved data, forced chunks are kept here as a text file with one
        // entry per line.
        return server.getWorldPath(LevelResource.ROOT).resolve("data").resolve(dimension.location().namespace() + "_" + dimension.location().path() + "_forced.txt");
    }

    public void saveForcedChunks() throws IOException {
        Files.createDirectories(forcedChunksFile().getParent());
        Files.write(forcedChunksFile(), forcedChunks);
    }
}
