// Stand-in for Minecraft's RemoteChatSession; stand-in players have no chat session.
package net.minecraft.network.chat;

import java.util.UUID;

public record RemoteChatSession(UUID sessionId) {
    public record Data(UUID sessionId) {
    }
}
