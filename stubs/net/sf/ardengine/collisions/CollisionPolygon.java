/*
 * Stand-in for the engine's collision polygon, written from the game's calls.
 */
package net.sf.ardengine.collisions;

import java.awt.Shape;
import java.awt.geom.Path2D;

import net.sf.ardengine.Node;

/**
 * A polygon of x, y pairs relative to its node; without coordinates it is the node's bounds.
 */
public class CollisionPolygon extends ACollisionShape {
    private final float[] coords;

    public CollisionPolygon(Node node) {
        this(null, node);
    }

    public CollisionPolygon(float[] coords, Node node) {
        super(node);
        this.coords = coords;
    }

    @Override
    public Shape getShape() {
        float[] points = coords != null ? coords
                : new float[]{0, 0, node.getWidth(), 0, node.getWidth(), node.getHeight(), 0, node.getHeight()};
        Path2D.Float polygon = new Path2D.Float();
        polygon.moveTo(node.getX() + points[0], node.getY() + points[1]);
        for (int i = 2; i + 1 < points.length; i += 2) {
            polygon.lineTo(node.getX() + points[i], node.getY() + points[i + 1]);
        }
        polygon.closePath();
        return polygon;
    }
}
