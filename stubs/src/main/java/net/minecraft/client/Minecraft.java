// Stand-in for Minecraft's client: the texture manager.
package net.minecraft.client;

import net.minecraft.client.renderer.texture.TextureManager;

public class Minecraft {
    /**
     * Built at class load, unlike Minecraft, which sets it on client start.
     */
    private static final Minecraft INSTANCE = new Minecraft();
    private final TextureManager textureManager = new TextureManager();

    public static Minecraft getInstance() { return INSTANCE; }
    public TextureManager getTextureManager() { return textureManager; }
}
