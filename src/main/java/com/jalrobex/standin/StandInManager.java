/*
 * Keeps the server's fake players in memory, announces them to clients, keeps a square of chunks
 * loaded around each one through a ticket controller, and persists them in a compressed NBT file
 * in the world's data folder. start must run first, because it records the server that saving,
 * loading and chunk release read, and it then rebuilds every saved entry through load. spawn,
 * remove and moveToPlayer change the shared maps and save at once. tick writes changes flagged by
 * markDirty at most every 100 ticks. stop saves a last time and clears the maps.
 */
package com.jalrobex.standin;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;
import com.jalrobex.standin.mixin.ClientboundPlayerInfoUpdatePacketAccessor;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.AtomicMoveNotSupportedException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Random;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.Tag;
import net.minecraft.network.protocol.game.ClientboundPlayerInfoRemovePacket;
import net.minecraft.network.protocol.game.ClientboundPlayerInfoUpdatePacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

public final class StandInManager {
    /**
     * Active fake players keyed by UUID; insertion order is the order saveNow writes entries.
     */
    private static final Map<UUID, StandInPlayer> ACTIVE = new LinkedHashMap<>();
    /**
     * The square of chunks last forced for each fake player, so unforceChunks can release exactly
     * that square even after the player has moved or the server has restarted.
     */
    private static final Map<UUID, TicketFootprint> TICKETS = new LinkedHashMap<>();
    /**
     * Saved entries whose dimension was not found at load; they are appended unchanged to every
     * save so they are not lost.
     */
    private static final ListTag UNRESTORED = new ListTag();
    private static final Random RANDOM = new Random();

    private static MinecraftServer server;
    private static boolean dirty;
    private static int lastSaveTick;

    private StandInManager() {
    }

    /**
     * server must be set before load, because dataFile and unforceChunks read it. The maps and the
     * unrestored entries are cleared first so nothing from a previous server carries over.
     */
    public static void start(MinecraftServer minecraftServer) {
        server = minecraftServer;
        ACTIVE.clear();
        TICKETS.clear();
        UNRESTORED.clear();
        load();
        dirty = false;
        lastSaveTick = minecraftServer.getTickCount();
    }

    public static void stop() {
        saveNow();
        ACTIVE.clear();
        TICKETS.clear();
        server = null;
    }

    public static void tick(MinecraftServer minecraftServer) {
        // Re-broadcast equipment every tick, then save at most every 100 ticks when dirty.
        ACTIVE.values().forEach(StandInPlayer::syncEquipment);
        // Example: with lastSaveTick 160, tick 250 gives 90 and skips; tick 260 saves. A failed
        // write leaves dirty and lastSaveTick unchanged, so it is attempted again on each
        // following tick.
        if (dirty && minecraftServer.getTickCount() - lastSaveTick >= 100) {
            saveNow();
        }
    }

    public static void markDirty() {
        dirty = true;
    }

    /**
     * Returns a new list ordered by name, ignoring case; ACTIVE itself is not reordered.
     */
    public static List<StandInPlayer> all() {
        return ACTIVE.values().stream()
                .sorted(Comparator.comparing(player -> player.getGameProfile().getName(), String.CASE_INSENSITIVE_ORDER))
                .toList();
    }

    /**
     * Matching ignores case, which agrees with the UUID below being derived from the lowercased
     * name.
     */
    public static Optional<StandInPlayer> find(String name) {
        return ACTIVE.values().stream().filter(player -> player.getGameProfile().getName().equalsIgnoreCase(name)).findFirst();
    }

    public static StandInPlayer spawn(CommandSourceStack source, String requestedName) throws IllegalArgumentException {
        // A null or blank request picks a random name, which is still validated below like any
        // other.
        String name = requestedName == null || requestedName.isBlank() ? chooseRandomName() : requestedName;
        if (!StandInConfig.isValidName(name)) {
            throw new IllegalArgumentException("Names must be 3-16 characters and contain only letters, numbers or underscore.");
        }
        if (find(name).isPresent() || source.getServer().getPlayerList().getPlayerByName(name) != null) {
            throw new IllegalArgumentException("A player named " + name + " already exists.");
        }

        // Name-based (type 3) UUID from the lowercased name, so "Bob" and "bob" map to the same ID
        // and a name gets the same UUID after every restart.
        UUID uuid = UUID.nameUUIDFromBytes(("Stand-In:" + name.toLowerCase(Locale.ROOT)).getBytes(StandardCharsets.UTF_8));
        GameProfile profile = new GameProfile(uuid, name);
        // Empty when no skin file exists, in which case no skin property is added to the profile.
        String skin = chooseSkin();
        if (!skin.isBlank()) {
            profile.getProperties().put(StandInMod.MOD_ID + "_skin", new Property(StandInMod.MOD_ID + "_skin", skin));
        }

        StandInPlayer fake = new StandInPlayer(source.getLevel(), profile, skin);
        // absMoveTo takes yaw then pitch; the source rotation holds pitch in x and yaw in y, hence
        // the swapped order.
        fake.absMoveTo(source.getPosition().x, source.getPosition().y, source.getPosition().z, source.getRotation().y, source.getRotation().x);
        // Chunks are forced only after the player is placed, so the square is centred on its final
        // chunk; the save then puts the new entry on disk straight away.
        addToServer(fake);
        forceCurrentChunks(fake);
        saveNow();
        return fake;
    }

    public static void remove(StandInPlayer fake, boolean dropInventory) {
        // Does nothing after stop or for a player this manager does not track.
        if (server == null || !ACTIVE.containsKey(fake.getUUID())) {
            return;
        }
        if (dropInventory) {
            // Dropped before removal, so the items appear at the player's position in its level.
            fake.storage().dropAll();
        }
        unforceChunks(fake.getUUID());
        fake.serverLevel().removePlayerImmediately(fake, Entity.RemovalReason.DISCARDED);
        // Removes the player-info entry from every connected client.
        server.getPlayerList().broadcastAll(new ClientboundPlayerInfoRemovePacket(List.of(fake.getUUID())));
        ACTIVE.remove(fake.getUUID());
        saveNow();
    }

    public static void moveToPlayer(StandInPlayer fake, ServerPlayer destination) {
        // The old square must be released first: forceCurrentChunks overwrites the TICKETS entry,
        // so afterwards the old footprint could no longer be released.
        unforceChunks(fake.getUUID());
        ServerLevel oldLevel = fake.serverLevel();
        ServerLevel newLevel = destination.serverLevel();
        if (oldLevel == newLevel) {
            fake.absMoveTo(destination.getX(), destination.getY(), destination.getZ(), destination.getYRot(), destination.getXRot());
            // Updates the chunk tracking for the new position within the same level.
            newLevel.getChunkSource().move(fake);
        } else {
            // Removal marks the entity as removed; revive clears that mark so the new level
            // accepts it. The level is switched before the move so the position applies in the new
            // dimension.
            oldLevel.removePlayerImmediately(fake, Entity.RemovalReason.CHANGED_DIMENSION);
            fake.revive();
            fake.setServerLevel(newLevel);
            fake.absMoveTo(destination.getX(), destination.getY(), destination.getZ(), destination.getYRot(), destination.getXRot());
            newLevel.addNewPlayer(fake);
        }
        forceCurrentChunks(fake);
        saveNow();
    }

    /**
     * Casts an 8-block ray from the eyes along the view. The search box is the player's box
     * stretched along that ray and grown by one block. The last argument limits hits to a squared
     * distance of 64.
     */
    public static Optional<StandInPlayer> lookedAt(ServerPlayer player) {
        double reach = 8.0;
        Vec3 start = player.getEyePosition();
        Vec3 end = start.add(player.getViewVector(1.0F).scale(reach));
        AABB search = player.getBoundingBox().expandTowards(player.getViewVector(1.0F).scale(reach)).inflate(1.0);
        EntityHitResult hit = ProjectileUtil.getEntityHitResult(player, start, end, search,
                entity -> entity instanceof StandInPlayer, reach * reach);
        return hit != null && hit.getEntity() instanceof StandInPlayer fake ? Optional.of(fake) : Optional.empty();
    }

    public static boolean hasAccess(ServerPlayer player) {
        // The required permission level comes from the config.
        return player.createCommandSourceStack().hasPermission(StandInConfig.PERMISSION_LEVEL.get());
    }

    public static void sendExistingPlayerInfo(ServerPlayer joiningPlayer) {
        if (ACTIVE.isEmpty()) {
            return;
        }
        // A joining client gets one packet listing every active fake player.
        joiningPlayer.connection.send(
                createPlayerInfoPacket(ACTIVE.values())
        );
    }

    private static void addToServer(StandInPlayer fake) {
        // Registered before broadcasting. The info packet goes out before the entity joins the
        // level, so clients already know the profile when the entity appears.
        ACTIVE.put(fake.getUUID(), fake);
        fake.getServer().getPlayerList().broadcastAll(
                createPlayerInfoPacket(List.of(fake))
        );
        fake.serverLevel().addNewPlayer(fake);
    }

    private static ClientboundPlayerInfoUpdatePacket createPlayerInfoPacket(
            Collection<? extends ServerPlayer> players
    ) {
        // When the tab list is enabled, the packet is returned as built. Otherwise each entry is
        // rebuilt with its listed flag false and written back through the mixin accessor.
        ClientboundPlayerInfoUpdatePacket packet =
                ClientboundPlayerInfoUpdatePacket.createPlayerInitializing(new ArrayList<>(players));
        if (StandInConfig.SHOW_IN_TAB_LIST.get()) {
            return packet;
        }

        // Keep the player present in the protocol's player-info model while hiding it
        // from the vanilla player list UI used by the tab overlay.
        List<ClientboundPlayerInfoUpdatePacket.Entry> hiddenEntries =
                packet.entries().stream()
                        .map(entry -> new ClientboundPlayerInfoUpdatePacket.Entry(
                                entry.profileId(),
                                entry.profile(),
                                false,
                                entry.latency(),
                                entry.gameMode(),
                                entry.displayName(),
                                entry.chatSession()
                        ))
                        .toList();
        ((ClientboundPlayerInfoUpdatePacketAccessor) (Object) packet)
                .standin$setEntries(hiddenEntries);
        return packet;
    }

    private static String chooseRandomName() {
        // Only configured names that pass validation and are not used by an active fake player are
        // candidates. Online real players are not checked here, so spawn can still reject the
        // pick.
        List<String> available = StandInConfig.RANDOM_NAMES.get().stream().map(String::valueOf)
                .filter(StandInConfig::isValidName).filter(name -> find(name).isEmpty()).toList();
        if (!available.isEmpty()) {
            return available.get(RANDOM.nextInt(available.size()));
        }
        // Fallback sequence: if StandIn1 and StandIn2 are active, StandIn3 is returned. The
        // exception is thrown only after 99,999 taken candidates.
        for (int attempt = 1; attempt < 100_000; attempt++) {
            String candidate = "StandIn" + attempt;
            if (find(candidate).isEmpty()) {
                return candidate;
            }
        }
        throw new IllegalArgumentException("Could not generate an unused stand-in name.");
    }

    private static String chooseSkin() {
        List<String> skins = new ArrayList<>();
        // Only the file name is kept, and it is looked up again in this folder later. Any IO
        // failure, such as a missing folder, leaves the list empty and yields "".
        try (DirectoryStream<Path> stream = Files.newDirectoryStream(StandInMod.skinDirectory(), "*.png")) {
            for (Path path : stream) {
                skins.add(path.getFileName().toString());
            }
        } catch (IOException ignored) {
        }
        return skins.isEmpty() ? "" : skins.get(RANDOM.nextInt(skins.size()));
    }

    private static void forceCurrentChunks(StandInPlayer fake) {
        int radius = StandInConfig.CHUNK_RADIUS.get();
        ChunkPos center = fake.chunkPosition();
        // Example: radius 2 around chunk (10, -3) forces x 8..12 and z -5..-1, 25 chunks in all.
        // Tickets are owned by the player's UUID, and the last two arguments request adding a
        // ticking ticket.
        for (int x = center.x - radius; x <= center.x + radius; x++) {
            for (int z = center.z - radius; z <= center.z + radius; z++) {
                StandInMod.CHUNK_TICKETS.forceChunk(fake.serverLevel(), fake.getUUID(), x, z, true, true);
            }
        }
        // The footprint records the radius used now, so a later config change does not alter which
        // square is released.
        TICKETS.put(fake.getUUID(), new TicketFootprint(fake.serverLevel().dimension(), center.x, center.z, radius));
    }

    private static void unforceChunks(UUID uuid) {
        if (server == null) {
            return;
        }
        // The footprint is removed even if its level is gone, in which case nothing is released.
        TicketFootprint footprint = TICKETS.remove(uuid);
        if (footprint == null) {
            return;
        }
        ServerLevel level = server.getLevel(footprint.dimension());
        if (level == null) {
            return;
        }
        for (int x = footprint.chunkX() - footprint.radius(); x <= footprint.chunkX() + footprint.radius(); x++) {
            for (int z = footprint.chunkZ() - footprint.radius(); z <= footprint.chunkZ() + footprint.radius(); z++) {
                // Same square as forced, with add set to false to drop each ticket.
                StandInMod.CHUNK_TICKETS.forceChunk(level, uuid, x, z, false, true);
            }
        }
    }

    private static Path dataFile() {
        return server.getWorldPath(LevelResource.ROOT).resolve("data").resolve(StandInMod.MOD_ID + "_fakeplayers.dat");
    }

    /**
     * Writes one compound per active player with its position, skin, inventory, extra storage and
     * ticket footprint. Unrestored entries follow unchanged.
     */
    private static void saveNow() {
        if (server == null) {
            return;
        }
        CompoundTag root = new CompoundTag();
        ListTag players = new ListTag();
        for (StandInPlayer fake : ACTIVE.values()) {
            CompoundTag tag = new CompoundTag();
            tag.putUUID("UUID", fake.getUUID());
            tag.putString("Name", fake.getGameProfile().getName());
            tag.putString("Dimension", fake.serverLevel().dimension().location().toString());
            tag.putDouble("X", fake.getX());
            tag.putDouble("Y", fake.getY());
            tag.putDouble("Z", fake.getZ());
            tag.putFloat("Yaw", fake.getYRot());
            tag.putFloat("Pitch", fake.getXRot());
            tag.putString("Skin", fake.skinFile());
            ListTag inventory = new ListTag();
            fake.getInventory().save(inventory);
            tag.put("Inventory", inventory);
            tag.put("ExtraStorage", fake.storage().saveExtra(server.registryAccess()));
            TicketFootprint footprint = TICKETS.get(fake.getUUID());
            if (footprint != null) {
                tag.putString("TicketDimension", footprint.dimension().location().toString());
                tag.putInt("TicketX", footprint.chunkX());
                tag.putInt("TicketZ", footprint.chunkZ());
                tag.putInt("TicketRadius", footprint.radius());
            }
            players.add(tag);
        }
        players.addAll(UNRESTORED);
        root.put("Players", players);
        Path file = dataFile();
        // The data goes to a .tmp file first and is then moved over the real file, so a failed
        // write never replaces the previous save. The move is atomic where the filesystem supports
        // it and a plain replace otherwise.
        Path temporary = file.resolveSibling(file.getFileName() + ".tmp");
        try {
            Files.createDirectories(file.getParent());
            NbtIo.writeCompressed(root, temporary);
            try {
                Files.move(temporary, file, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
            } catch (AtomicMoveNotSupportedException ignored) {
                Files.move(temporary, file, StandardCopyOption.REPLACE_EXISTING);
            }
            // Reached only after the move succeeds.
            dirty = false;
            lastSaveTick = server.getTickCount();
        } catch (IOException exception) {
            System.err.println("[Stand-In] Could not save fake players: " + exception.getMessage());
        }
    }

    private static void load() {
        Path file = dataFile();
        if (Files.notExists(file)) {
            return;
        }
        try {
            CompoundTag root = NbtIo.readCompressed(file, NbtAccounter.unlimitedHeap());
            // A missing or mistyped list reads as empty, so an empty root loads no players.
            ListTag players = root.getList("Players", Tag.TAG_COMPOUND);
            for (int i = 0; i < players.size(); i++) {
                CompoundTag tag = players.getCompound(i);
                ResourceLocation dimensionId = ResourceLocation.parse(tag.getString("Dimension"));
                ResourceKey<Level> dimension = ResourceKey.create(Registries.DIMENSION, dimensionId);
                ServerLevel level = server.getLevel(dimension);
                // Entries whose dimension is not present on this server are kept as saved and written back.
                if (level == null) {
                    UNRESTORED.add(tag);
                    continue;
                }
                UUID uuid = tag.getUUID("UUID");
                String name = tag.getString("Name");
                String skin = tag.getString("Skin");
                GameProfile profile = new GameProfile(uuid, name);
                if (!skin.isBlank()) {
                    profile.getProperties().put(StandInMod.MOD_ID + "_skin", new Property(StandInMod.MOD_ID + "_skin", skin));
                }
                StandInPlayer fake = new StandInPlayer(level, profile, skin);
                fake.absMoveTo(tag.getDouble("X"), tag.getDouble("Y"), tag.getDouble("Z"), tag.getFloat("Yaw"), tag.getFloat("Pitch"));
                fake.getInventory().load(tag.getList("Inventory", Tag.TAG_COMPOUND));
                fake.storage().loadExtra(tag.getList("ExtraStorage", Tag.TAG_COMPOUND), server.registryAccess());
                // The footprint from the last save is registered and then released at once, so
                // chunks still forced under this UUID from the previous run are dropped before a
                // fresh square is forced at the loaded position.
                if (tag.contains("TicketDimension")) {
                    ResourceKey<Level> oldDimension = ResourceKey.create(Registries.DIMENSION,
                            ResourceLocation.parse(tag.getString("TicketDimension")));
                    TICKETS.put(uuid, new TicketFootprint(oldDimension, tag.getInt("TicketX"),
                            tag.getInt("TicketZ"), tag.getInt("TicketRadius")));
                    unforceChunks(uuid);
                }
                addToServer(fake);
                forceCurrentChunks(fake);
            }
        } catch (Exception exception) {
            System.err.println("[Stand-In] Could not load fake players: " + exception.getMessage());
            // The next save replaces the file, so it is first copied aside with what was not restored.
            try {
                Files.copy(file, file.resolveSibling(file.getFileName() + ".bak"), StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Describes a square of (2 * radius + 1) squared chunks centred on chunkX and chunkZ in one
     * dimension.
     */
    private record TicketFootprint(ResourceKey<Level> dimension, int chunkX, int chunkZ, int radius) {
    }
}
