/*
 * Stand-in for the engine's input manager, written from the game's calls. The mouse and the keys
 * are the window's standard input.
 */
package net.sf.ardengine.input;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.sf.ardengine.Core;
import net.sf.ardengine.Group;
import net.sf.ardengine.Node;
import net.sf.ardengine.events.AEvent;
import net.sf.ardengine.events.EventType;
import net.sf.ardengine.events.IEvent;
import net.sf.ardengine.events.IListener;

/**
 * Hands mouse events to the collideable nodes under a screen point, topmost first, and key
 * events to the listeners added here.
 */
public class InputManager {
    private static InputManager instance = new InputManager();

    private final List<IListener> listeners = new ArrayList<>();
    private final Set<Node> hovered = new LinkedHashSet<>();
    private TextBox activeKeyTyper = null;

    public static InputManager getInstance() {
        return instance;
    }

    /**
     * Forgets all listeners and the mouse state, for a new game.
     */
    public static void reset() {
        instance = new InputManager();
    }

    public void addListener(IListener listener) {
        listeners.add(listener);
    }

    public void removeListener(IListener listener) {
        listeners.remove(listener);
    }

    public void setActiveKeyTyper(TextBox keyTyper) {
        activeKeyTyper = keyTyper;
    }

    /**
     * MOUSE_MOVED to the nodes under the point, MOUSE_OUT to those the mouse left.
     */
    public void move(float screenX, float screenY) {
        List<Node> under = getNodesUnder(screenX, screenY);
        for (Node node : new ArrayList<>(hovered)) {
            if (!under.contains(node)) {
                hovered.remove(node);
                node.invokeEvent(new AEvent(EventType.MOUSE_OUT));
            }
        }
        hovered.addAll(under);
        deliver(under, EventType.MOUSE_MOVED);
    }

    /**
     * A move, then MOUSE_CLICKED and MOUSE_RELEASED; a clicked text box becomes the active key
     * typer.
     */
    public void click(float screenX, float screenY) {
        move(screenX, screenY);
        List<Node> under = getNodesUnder(screenX, screenY);
        activeKeyTyper = null;
        for (Node node : under) {
            if (node instanceof TextBox) {
                activeKeyTyper = (TextBox) node;
                break;
            }
        }
        deliver(under, EventType.MOUSE_CLICKED);
        deliver(getNodesUnder(screenX, screenY), EventType.MOUSE_RELEASED);
    }

    /**
     * Sets the text of the active text box, when it is editable.
     */
    public void type(String text) {
        if (activeKeyTyper != null && activeKeyTyper.isEditable()) {
            activeKeyTyper.setText(text);
        }
    }

    public void key(String name, boolean pressed) {
        IEvent event = new KeyEvent(pressed ? EventType.KEY_PRESSED : EventType.KEY_RELEASED, name);
        for (IListener listener : new ArrayList<>(listeners)) {
            if (listener.getType() == event.getType()) {
                listener.process(event);
            }
        }
    }

    private void deliver(List<Node> nodes, EventType type) {
        IEvent event = new AEvent(type);
        for (Node node : nodes) {
            node.invokeEvent(event);
            if (event.isConsumed()) {
                return;
            }
        }
    }

    private List<Node> getNodesUnder(float screenX, float screenY) {
        List<Node> found = new ArrayList<>();
        List<Node> nodes = Core.getNodes();
        for (int i = nodes.size() - 1; i >= 0; i--) {
            collectUnder(nodes.get(i), screenX, screenY, found);
        }
        return found;
    }

    private void collectUnder(Node node, float screenX, float screenY, List<Node> found) {
        if (node instanceof Group) {
            List<Node> children = ((Group) node).getChildren();
            for (int i = children.size() - 1; i >= 0; i--) {
                collectUnder(children.get(i), screenX, screenY, found);
            }
        }
        boolean onScreen = node.isOnScreen();
        float x = onScreen ? screenX : screenX + Core.cameraX;
        float y = onScreen ? screenY : screenY + Core.cameraY;
        if (node.isCollideable() && node.contains(x, y)) {
            found.add(node);
        }
    }
}
