// Stand-in for Minecraft's TextureManager: keeps textures by id.
package net.minecraft.client.renderer.texture;

import java.util.*;
import net.minecraft.resources.ResourceLocation;

public class TextureManager {
    private final Map<ResourceLocation, AbstractTexture> textures = new HashMap<>();

    public void register(ResourceLocation id, AbstractTexture texture) { textures.put(id, texture); }
}
