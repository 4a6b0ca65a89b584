// Stand-in for Minecraft's NbtIo: writes and reads tags gzip-compressed (Java serialization inside).
package net.minecraft.nbt;

import java.io.*;
import java.nio.file.*;
import java.util.zip.*;

public class NbtIo {
    public static void writeCompressed(CompoundTag tag, Path file) throws IOException {
        try (ObjectOutputStream out = new ObjectOutputStream(new GZIPOutputStream(Files.newOutputStream(file)))) { out.writeObject(tag); }
    }

    public static CompoundTag readCompressed(Path file, NbtAccounter accounter) throws IOException {
        // Files in Minecraft's NBT format fail to read here.
        try (ObjectInputStream in = new ObjectInputStream(new GZIPInputStream(Files.newInputStream(file)))) {
            return (CompoundTag) in.readObject();
        } catch (ClassNotFoundException exception) {
            throw new IOException(exception);
        }
    }
}
