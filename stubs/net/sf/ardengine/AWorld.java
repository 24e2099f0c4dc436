/*
 * Stand-in for the engine's world, written from the game's calls. It draws nothing.
 */
package net.sf.ardengine;

import java.util.ArrayList;
import java.util.List;

import net.sf.ardengine.events.AEvent;
import net.sf.ardengine.events.EventType;

/**
 * The drawables shown together, in drawing order.
 */
public abstract class AWorld {
    private final List<IDrawable> drawables = new ArrayList<>();

    /**
     * Called when the world is shown.
     */
    public void start() {}

    /**
     * Called once a tick while the world is shown.
     */
    public void run() {}

    public void addDrawable(IDrawable drawable) {
        if (!drawables.contains(drawable)) {
            drawables.add(drawable);
        }
    }

    public void removeDrawable(IDrawable drawable) {
        removeDrawable(drawable, true);
    }

    /**
     * @param removalEvent whether the drawable gets a REMOVAL event
     */
    public void removeDrawable(IDrawable drawable, boolean removalEvent) {
        if (drawables.remove(drawable) && removalEvent && drawable instanceof Node) {
            ((Node) drawable).invokeEvent(new AEvent(EventType.REMOVAL));
        }
    }

    /**
     * Removes every drawable with a REMOVAL event.
     */
    public void clear() {
        for (IDrawable drawable : new ArrayList<>(drawables)) {
            removeDrawable(drawable, true);
        }
    }

    /**
     * @return a copy of the world's top nodes
     */
    public List<Node> getNodes() {
        List<Node> nodes = new ArrayList<>();
        for (IDrawable drawable : drawables) {
            if (drawable instanceof Node) {
                nodes.add((Node) drawable);
            }
        }
        return nodes;
    }
}
