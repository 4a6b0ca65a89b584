// Stand-in for a client's packet handling: keeps player-info entries, prints chat and equipment packets.
package net.minecraft.client.multiplayer;

import java.util.*;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.*;

public class ClientPacketListener {
    private final String playerName;
    private final Map<UUID, ClientboundPlayerInfoUpdatePacket.Entry> playerInfo = new LinkedHashMap<>();

    public ClientPacketListener(String playerName) { this.playerName = playerName; }
    public Collection<ClientboundPlayerInfoUpdatePacket.Entry> getOnlinePlayers() { return playerInfo.values(); }

    /**
     * Chat and equipment are only printed here; Minecraft shows the chat and updates the entity's
     * equipment instead.
     */
    public void handle(Packet packet) {
        if (packet instanceof ClientboundPlayerInfoUpdatePacket update) update.entries().forEach(entry -> playerInfo.put(entry.profileId(), entry));
        else if (packet instanceof ClientboundPlayerInfoRemovePacket remove) remove.profileIds().forEach(playerInfo::remove);
        else if (packet instanceof ClientboundSystemChatPacket chat) System.out.println("[" + playerName + "] " + chat.content().getString());
        else if (packet instanceof ClientboundSetEquipmentPacket equipment) System.out.println("[" + playerName + " client] equipment of entity " + equipment.entity() + ": "
                + equipment.slots().stream().map(pair -> pair.first() + "=" + pair.second()).toList());
    }
}
