// Stand-in for NeoForge's FakePlayer: a server player whose connection swallows every packet.
package net.neoforged.neoforge.common.util;

import com.mojang.authlib.GameProfile;
import net.minecraft.server.level.*;
import net.minecraft.server.network.ServerGamePacketListenerImpl;

public class FakePlayer extends ServerPlayer {
    public FakePlayer(ServerLevel level, GameProfile name) { super(level.getServer(), level, name); connection = new ServerGamePacketListenerImpl(null); }
}
