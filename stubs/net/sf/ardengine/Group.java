/*
 * Stand-in for the engine's group node, written from the game's calls.
 */
package net.sf.ardengine;

import java.util.ArrayList;
import java.util.List;

import javafx.scene.paint.Color;

import net.sf.ardengine.events.AEvent;
import net.sf.ardengine.events.EventType;

/**
 * A node holding children; its size comes from them, and its logic, colour and opacity are passed
 * on to them.
 */
public class Group extends Node {
    private final List<Node> children = new ArrayList<>();

    public void addChild(Node child) {
        if (child.parent != null) {
            child.parent.removeChild(child, false);
        }
        child.parent = this;
        children.add(child);
    }

    public void addChildren(Node... newChildren) {
        for (Node child : newChildren) {
            addChild(child);
        }
    }

    public void removeChild(Node child) {
        removeChild(child, true);
    }

    /**
     * @param removalEvent whether the child gets a REMOVAL event
     */
    public void removeChild(Node child, boolean removalEvent) {
        if (child != null && children.remove(child)) {
            child.parent = null;
            if (removalEvent) {
                child.invokeEvent(new AEvent(EventType.REMOVAL));
            }
        }
    }

    public List<Node> getChildren() {
        return new ArrayList<>(children);
    }

    @Override
    public void updateLogic() {
        for (Node child : getChildren()) {
            child.updateLogic();
        }
    }

    @Override
    public void setOpacity(float opacity) {
        super.setOpacity(opacity);
        for (Node child : getChildren()) {
            child.setOpacity(opacity);
        }
    }

    @Override
    public void setColor(Color color) {
        super.setColor(color);
        for (Node child : getChildren()) {
            child.setColor(color);
        }
    }

    @Override
    public float getWidth() {
        float right = getX();
        for (Node child : children) {
            right = Math.max(right, child.getX() + child.getWidth());
        }
        return right - getX();
    }

    @Override
    public float getHeight() {
        float bottom = getY();
        for (Node child : children) {
            bottom = Math.max(bottom, child.getY() + child.getHeight());
        }
        return bottom - getY();
    }
}
