/*
 * Stand-in for the engine's animation frame, written from the game's calls.
 */
package net.sf.ardengine.animations;

/**
 * An action run at its delay within a frame animation's cycle.
 */
public abstract class Frame {
    private final long delay;

    public Frame(long delay) {
        this.delay = delay;
    }

    public long getDelay() {
        return delay;
    }

    public abstract void whatToDo();
}
