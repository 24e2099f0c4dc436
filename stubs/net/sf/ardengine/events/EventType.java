/*
 * Stand-in for the engine's event types, written from the game's calls.
 */
package net.sf.ardengine.events;

public enum EventType {
    MOUSE_MOVED,
    MOUSE_OUT,
    MOUSE_CLICKED,
    MOUSE_RELEASED,
    KEY_PRESSED,
    KEY_RELEASED,
    REMOVAL,
    CUSTOM
}
