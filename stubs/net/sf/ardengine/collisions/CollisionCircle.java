/*
 * Stand-in for the engine's collision circle, written from the game's calls.
 */
package net.sf.ardengine.collisions;

import java.awt.Shape;
import java.awt.geom.Ellipse2D;

import net.sf.ardengine.Node;

/**
 * A circle whose centre is relative to its node.
 */
public class CollisionCircle extends ACollisionShape {
    private final float centerX;
    private final float centerY;
    private final float radius;

    public CollisionCircle(float centerX, float centerY, float radius, Node node) {
        super(node);
        this.centerX = centerX;
        this.centerY = centerY;
        this.radius = radius;
    }

    @Override
    public Shape getShape() {
        return new Ellipse2D.Float(node.getX() + centerX - radius, node.getY() + centerY - radius,
                2 * radius, 2 * radius);
    }
}
