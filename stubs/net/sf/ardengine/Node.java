/*
 * Stand-in for the engine's scene node, written from the game's calls. It draws nothing.
 */
package net.sf.ardengine;

import java.awt.geom.Area;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javafx.scene.paint.Color;

import net.sf.ardengine.collisions.ICollision;
import net.sf.ardengine.events.IEvent;
import net.sf.ardengine.events.IListener;

/**
 * Position, size, colour, opacity, collisions and listeners of one drawable. A child's position
 * is its parent's plus its layout offset; a static node is placed on the screen, not in the world.
 */
public class Node implements IDrawable {
    public final Set<String> types = new LinkedHashSet<>();

    /** The node's collision shapes joined at its current position */
    protected final PrivateArea privateArea = new PrivateArea();

    Group parent = null;

    private float x = 0;
    private float y = 0;
    private float layoutX = 0;
    private float layoutY = 0;
    private float staticX = 0;
    private float staticY = 0;
    private boolean isStatic = false;
    private float scale = 1;
    private float opacity = 1;
    private Color color = Color.WHITE;
    private boolean collideable = false;
    private final List<ICollision> collisions = new ArrayList<>();
    private final List<IListener> listeners = new ArrayList<>();

    @Override
    public float getX() {
        return (parent != null ? parent.getX() : isStatic ? staticX : x) + layoutX;
    }

    @Override
    public float getY() {
        return (parent != null ? parent.getY() : isStatic ? staticY : y) + layoutY;
    }

    public void setX(float x) {
        this.x = x;
    }

    public void setY(float y) {
        this.y = y;
    }

    public float getLayoutX() {
        return layoutX;
    }

    public void setLayoutX(float layoutX) {
        this.layoutX = layoutX;
    }

    public float getLayoutY() {
        return layoutY;
    }

    public void setLayoutY(float layoutY) {
        this.layoutY = layoutY;
    }

    public void setStatic(boolean isStatic) {
        this.isStatic = isStatic;
    }

    public void setStaticX(float staticX) {
        this.staticX = staticX;
    }

    public void setStaticY(float staticY) {
        this.staticY = staticY;
    }

    /**
     * @return true when the node or one of its parents is static, so it ignores the camera
     */
    public boolean isOnScreen() {
        return isStatic || (parent != null && parent.isOnScreen());
    }

    public float getWidth() {
        return 0;
    }

    public float getHeight() {
        return 0;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public Color getColor() {
        return color;
    }

    public void setColor(Color color) {
        this.color = color;
    }

    public void setOpacity(float opacity) {
        this.opacity = opacity;
    }

    public boolean isCollideable() {
        return collideable;
    }

    public void setCollideable(boolean collideable) {
        this.collideable = collideable;
    }

    public List<ICollision> getCollisions() {
        return collisions;
    }

    /**
     * @return true when both nodes are collideable and their shapes intersect
     */
    public boolean collidesWith(Node other) {
        if (!collideable || !other.collideable) {
            return false;
        }
        privateArea.updateProperties();
        other.privateArea.updateProperties();
        Area common = new Area(privateArea.area);
        common.intersect(other.privateArea.area);
        return !common.isEmpty();
    }

    /**
     * @return true when the world point lies in one of the shapes, or in the bounds of a node
     * without shapes
     */
    public boolean contains(float pointX, float pointY) {
        if (collisions.isEmpty()) {
            return pointX >= getX() && pointX <= getX() + getWidth()
                    && pointY >= getY() && pointY <= getY() + getHeight();
        }
        privateArea.updateProperties();
        return privateArea.area.contains(pointX, pointY);
    }

    public void registerListener(IListener listener) {
        listeners.add(listener);
    }

    public void removeListener(IListener listener) {
        listeners.remove(listener);
    }

    /**
     * Hands the event to this node's listeners of its type.
     */
    public void invokeEvent(IEvent event) {
        for (IListener listener : new ArrayList<>(listeners)) {
            if (listener.getType() == event.getType()) {
                listener.process(event);
            }
        }
    }

    /**
     * Called once a tick while the node is in the shown world.
     */
    public void updateLogic() {}

    /**
     * The collision shapes of the node, joined at its current position.
     */
    public class PrivateArea {
        private Area area = new Area();

        public void updateProperties() {
            Area joined = new Area();
            for (ICollision collision : collisions) {
                joined.add(new Area(collision.getShape()));
            }
            area = joined;
        }
    }
}
