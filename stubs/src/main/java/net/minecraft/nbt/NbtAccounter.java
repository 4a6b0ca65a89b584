// Stand-in for Minecraft's NbtAccounter; the stand-in reads without a size quota.
package net.minecraft.nbt;

public class NbtAccounter {
    public static NbtAccounter unlimitedHeap() { return new NbtAccounter(); }
}
