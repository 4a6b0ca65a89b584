// Stand-in for FTB Chunks' player-visibility sync: prints the names it would share.
package dev.ftb.mods.ftbchunks.net;

import java.util.List;
import net.minecraft.server.level.ServerPlayer;

public class PlayerVisibilityPacket {
    public static void syncToPlayers(List<ServerPlayer> players) {
        System.out.println("FTB Chunks shares: " + players.stream().map(player -> player.getGameProfile().getName()).toList());
    }
}
