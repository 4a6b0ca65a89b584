// Stand-in for Minecraft's NBT tag: tags hold their values in memory.
package net.minecraft.nbt;

import java.io.Serializable;

public interface Tag extends Serializable {
    int TAG_COMPOUND = 10;
}
