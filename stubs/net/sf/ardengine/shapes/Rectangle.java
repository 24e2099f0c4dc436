/*
 * Stand-in for the engine's rectangle shape, written from the game's calls. It draws nothing.
 */
package net.sf.ardengine.shapes;

import net.sf.ardengine.Node;

/**
 * A filled rectangle of a fixed size.
 */
public class Rectangle extends Node {
    private final float width;
    private final float height;

    public Rectangle(float x, float y, float width, float height) {
        setX(x);
        setY(y);
        this.width = width;
        this.height = height;
    }

    @Override
    public float getWidth() {
        return width;
    }

    @Override
    public float getHeight() {
        return height;
    }
}
