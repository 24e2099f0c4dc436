/*
 * Stand-in for the engine's sprite sheet, written from the game's calls. It draws nothing.
 */
package net.sf.ardengine;

/**
 * An image cut into parts of one size, showing one part at a time.
 */
public class SpriteSheet extends ASprite {
    private final int partWidth;
    private final int partHeight;
    private int partIndex = 0;

    public SpriteSheet(String path, int partWidth, int partHeight) {
        super(path);
        this.partWidth = partWidth;
        this.partHeight = partHeight;
    }

    public void setPartIndex(int partIndex) {
        this.partIndex = partIndex;
    }

    @Override
    public float getWidth() {
        return partWidth;
    }

    @Override
    public float getHeight() {
        return partHeight;
    }

    @Override
    public String describe() {
        return path + "#" + partIndex;
    }
}
