/*
 * Stand-in for the engine's event, written from the game's calls.
 */
package net.sf.ardengine.events;

/**
 * An event of a type; CUSTOM events name their kind through getCustomEventType().
 */
public class AEvent implements IEvent {
    private final EventType type;
    private boolean consumed = false;

    public AEvent(EventType type) {
        this.type = type;
    }

    @Override
    public EventType getType() {
        return type;
    }

    @Override
    public void consume() {
        consumed = true;
    }

    @Override
    public boolean isConsumed() {
        return consumed;
    }

    public String getCustomEventType() {
        return null;
    }
}
