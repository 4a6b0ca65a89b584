// Stand-in for Minecraft's server: levels, players and ticks.
package net.minecraft.server;

import java.io.IOException;
import java.nio.file.Path;
import java.util.*;
import net.minecraft.core.HolderLookup;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.LevelResource;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public class MinecraftServer {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList();
    private final HolderLookup.Provider registries = new HolderLookup.Provider() {};
    private final Path worldPath;
    private int tickCount;

    public MinecraftServer(Path worldPath, List<ResourceKey<Level>> dimensions) throws IOException {
        this.worldPath = worldPath;
        for (ResourceKey<Level> dimension : dimensions) levels.put(dimension, new ServerLevel(this, dimension));
    }

    public PlayerList getPlayerList() { return playerList; }
    public ServerLevel getLevel(ResourceKey<Level> dimension) { return levels.get(dimension); }
    public Collection<ServerLevel> getAllLevels() { return levels.values(); }
    public int getTickCount() { return tickCount; }
    public Path getWorldPath(LevelResource resource) { return worldPath.resolve(resource.id()).normalize(); }
    public HolderLookup.Provider registryAccess() { return registries; }

    public void tickServer() {
        tickCount++;
        for (ServerLevel level : levels.values()) level.tick();
        // Only Post is posted here; NeoForge also posts ServerTickEvent.Pre before the levels
        // tick.
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(this));
    }

    /**
     * Only forced chunks are saved here; Minecraft's stop also saves players and all chunks.
     */
    public void stopServer() throws IOException { for (ServerLevel level : levels.values()) level.saveForcedChunks(); }
}
