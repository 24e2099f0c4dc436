/*
 * Stand-in for the engine's sprite base, written from the game's calls. It draws nothing.
 */
package net.sf.ardengine;

/**
 * An image file shown on its own or by an entity.
 */
public abstract class ASprite extends Node {
    protected final String path;

    protected ASprite(String path) {
        this.path = path;
    }

    /**
     * @return what the window's show command prints for the image
     */
    public String describe() {
        return path;
    }
}
