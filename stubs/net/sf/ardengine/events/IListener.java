/*
 * Stand-in for the engine's listener type, written from the game's calls.
 */
package net.sf.ardengine.events;

/**
 * Processes the events of one type.
 */
public interface IListener {
    EventType getType();

    void process(IEvent event);
}
