// Stand-in for Minecraft's server-side connection: feeds the player's client, or swallows packets when there is none.
package net.minecraft.server.network;

import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.protocol.Packet;

public class ServerGamePacketListenerImpl {
    private final ClientPacketListener client;

    public ServerGamePacketListenerImpl(ClientPacketListener client) { this.client = client; }
    public void send(Packet packet) { if (client != null) client.handle(packet); }
}
