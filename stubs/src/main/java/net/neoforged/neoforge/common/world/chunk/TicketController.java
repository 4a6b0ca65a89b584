// Stand-in for NeoForge's TicketController: forces chunks in a level, once registered.
package net.neoforged.neoforge.common.world.chunk;

import java.util.*;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;

public class TicketController {
    static final Set<TicketController> REGISTERED = new HashSet<>();
    private final ResourceLocation id;

    public TicketController(ResourceLocation id) { this.id = id; }

    public boolean forceChunk(ServerLevel level, UUID owner, int chunkX, int chunkZ, boolean add, boolean ticking) {
        if (!REGISTERED.contains(this)) throw new IllegalArgumentException("Ticket controller " + id + " has not been registered");
        String ticket = id + " " + owner + " " + chunkX + " " + chunkZ + " " + ticking;
        return add ? level.forcedChunks.add(ticket) : level.forcedChunks.remove(ticket);
    }
}
