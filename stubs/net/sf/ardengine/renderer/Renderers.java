/*
 * Stand-in for the engine's renderer choice, written from the game's calls.
 */
package net.sf.ardengine.renderer;

public enum Renderers {
    DONT_CARE
}
