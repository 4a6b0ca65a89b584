// Stand-in for Minecraft's TranslatableContents; with no language files the fallback is shown.
package net.minecraft.network.chat.contents;

import net.minecraft.network.chat.ComponentContents;

public record TranslatableContents(String key, String fallback) implements ComponentContents {
    public String getKey() { return key; }
    @Override public String toString() { return fallback == null ? key : fallback; }
}
