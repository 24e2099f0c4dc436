/*
 * Stand-in for the engine's sprite, written from the game's calls. It draws nothing.
 */
package net.sf.ardengine;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

/**
 * A whole image, sized by the image file's real pixel size; an image that can't be read is -1 by
 * -1.
 */
public class Sprite extends ASprite {
    private static final Map<String, int[]> SIZES = new ConcurrentHashMap<>();

    private final int[] size;

    public Sprite(String path) {
        super(path);
        size = SIZES.computeIfAbsent(path, Sprite::readSize);
    }

    private static int[] readSize(String path) {
        try (ImageInputStream in = ImageIO.createImageInputStream(new File(path))) {
            Iterator<ImageReader> readers = in == null ? null : ImageIO.getImageReaders(in);
            if (readers != null && readers.hasNext()) {
                ImageReader reader = readers.next();
                reader.setInput(in);
                return new int[]{reader.getWidth(0), reader.getHeight(0)};
            }
        } catch (IOException e) {
            // reported below
        }
        Logger.getLogger(Sprite.class.getName()).warning("Failed to read image " + path);
        return new int[]{-1, -1};
    }

    @Override
    public float getWidth() {
        return size[0];
    }

    @Override
    public float getHeight() {
        return size[1];
    }
}
