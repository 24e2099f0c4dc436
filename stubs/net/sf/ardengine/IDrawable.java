/*
 * Stand-in for the engine's drawable type, written from the game's calls.
 */
package net.sf.ardengine;

/**
 * Anything a world holds.
 */
public interface IDrawable {
    float getX();

    float getY();
}
