/*
 * Stand-in for the engine's collision type, written from the game's calls.
 */
package net.sf.ardengine.collisions;

import java.awt.Shape;

/**
 * A collision shape of a node.
 */
public interface ICollision {
    /**
     * @return the shape at the node's current position in the world
     */
    Shape getShape();
}
