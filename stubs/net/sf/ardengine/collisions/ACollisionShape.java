/*
 * Stand-in for the engine's collision shape, written from the game's calls.
 */
package net.sf.ardengine.collisions;

import net.sf.ardengine.Node;

/**
 * A shape given in coordinates relative to its node.
 */
public abstract class ACollisionShape implements ICollision {
    protected final Node node;

    protected ACollisionShape(Node node) {
        this.node = node;
    }
}
