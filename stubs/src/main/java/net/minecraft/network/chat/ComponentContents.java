// Stand-in for Minecraft's ComponentContents; toString gives the text shown.
package net.minecraft.network.chat;

public interface ComponentContents {
}
