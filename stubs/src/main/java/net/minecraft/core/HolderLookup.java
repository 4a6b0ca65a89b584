// Stand-in for Minecraft's HolderLookup; the stand-in's registries hold nothing that items need.
package net.minecraft.core;

public interface HolderLookup {
    interface Provider {
    }
}
