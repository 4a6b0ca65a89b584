// Stand-in for Minecraft's player-info update packet.
package net.minecraft.network.protocol.game;

import com.mojang.authlib.GameProfile;
import java.util.*;
import net.minecraft.network.chat.*;
import net.minecraft.network.protocol.Packet;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.GameType;

public class ClientboundPlayerInfoUpdatePacket implements Packet {
    private final List<Entry> entries;

    public ClientboundPlayerInfoUpdatePacket(List<Entry> entries) { this.entries = entries; }
    public static ClientboundPlayerInfoUpdatePacket createPlayerInitializing(Collection<ServerPlayer> players) { return new ClientboundPlayerInfoUpdatePacket(players.stream().map(Entry::new).toList()); }
    public List<Entry> entries() { return entries; }

    public record Entry(UUID profileId, GameProfile profile, boolean listed, int latency, GameType gameMode, Component displayName, RemoteChatSession.Data chatSession) {
        /**
         * Latency is always 0 here; Minecraft takes the connection's latency.
         */
        Entry(ServerPlayer player) { this(player.getUUID(), player.getGameProfile(), true, 0, player.gameMode, player.getCustomName(), null); }
    }
}
