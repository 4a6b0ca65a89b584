// Stand-in for blaze3d's NativeImage: an image decoded with javax.imageio.
package com.mojang.blaze3d.platform;

import java.awt.image.BufferedImage;
import java.io.*;
import javax.imageio.ImageIO;

public class NativeImage implements AutoCloseable {
    private BufferedImage image;

    private NativeImage(BufferedImage image) { this.image = image; }

    /**
     * Decodes any format ImageIO reads; blaze3d's reader accepts PNG only.
     */
    public static NativeImage read(InputStream input) throws IOException {
        BufferedImage image = ImageIO.read(input);
        if (image == null) throw new IOException("Not an image");
        return new NativeImage(image);
    }

    public int getWidth() { return image.getWidth(); }
    public int getHeight() { return image.getHeight(); }
    @Override public void close() { image = null; }
}
