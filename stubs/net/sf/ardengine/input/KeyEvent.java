/*
 * Stand-in for the engine's key event, written for the game's key input handlers.
 */
package net.sf.ardengine.input;

import net.sf.ardengine.events.AEvent;
import net.sf.ardengine.events.EventType;

/**
 * A key pressed or released, by its upper-case name (UP, DOWN, LEFT, RIGHT, SHIFT, ...).
 */
public class KeyEvent extends AEvent {
    private final String key;

    public KeyEvent(EventType type, String key) {
        super(type);
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
