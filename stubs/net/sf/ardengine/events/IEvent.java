/*
 * Stand-in for the engine's event type, written from the game's calls.
 */
package net.sf.ardengine.events;

/**
 * An event; a consumed one is handed to no further node.
 */
public interface IEvent {
    EventType getType();

    void consume();

    boolean isConsumed();
}
