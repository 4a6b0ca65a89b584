// Stand-in for Minecraft's chat Component.
package net.minecraft.network.chat;

import net.minecraft.network.chat.contents.*;

public interface Component {
    ComponentContents getContents();
    default String getString() { return getContents().toString(); }

    /**
     * Gives a bare Component, not Minecraft's MutableComponent.
     */
    static Component literal(String text) { ComponentContents contents = new PlainTextContents(text); return () -> contents; }
    static Component translatableWithFallback(String key, String fallback) { ComponentContents contents = new TranslatableContents(key, fallback); return () -> contents; }
}
