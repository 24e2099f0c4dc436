/*
 * Stand-in for the engine's animation base, written from the game's calls.
 */
package net.sf.ardengine.animations;

import java.util.ArrayList;
import java.util.List;

/**
 * Something that runs over a cycle of a duration, advanced by the loop's elapsed time, once and
 * then the given number of repeats (-1: forever).
 */
public abstract class AAnimation {
    private static final List<AAnimation> RUNNING = new ArrayList<>();

    protected final long duration;
    private final int repeats;
    private long time = 0;
    private int cycle = 0;

    protected AAnimation(long duration, int repeats) {
        this.duration = duration;
        this.repeats = repeats;
    }

    /**
     * Starts the animation from its beginning; one that runs already goes on.
     */
    public void start() {
        if (!RUNNING.contains(this)) {
            time = 0;
            cycle = 0;
            RUNNING.add(this);
            beginCycle();
        }
    }

    public void destroy() {
        RUNNING.remove(this);
    }

    /**
     * Advances every running animation; called by the loop once a tick.
     */
    public static void advanceAll(long elapsedMillis) {
        for (AAnimation animation : new ArrayList<>(RUNNING)) {
            if (RUNNING.contains(animation)) {
                animation.advance(elapsedMillis);
            }
        }
    }

    public static void stopAll() {
        RUNNING.clear();
    }

    private void advance(long elapsedMillis) {
        time += elapsedMillis;
        while (true) {
            update(Math.min(time, duration));
            if (time < duration || !RUNNING.contains(this)) {
                return;
            }
            if (repeats >= 0 && cycle >= repeats || duration <= 0) {
                RUNNING.remove(this);
                return;
            }
            cycle++;
            time -= duration;
            beginCycle();
        }
    }

    /**
     * Called as each cycle begins.
     */
    protected void beginCycle() {}

    /**
     * @return how far the cycle has gone at the given time, from 0 to 1
     */
    protected float progress(long timeInCycle) {
        return duration > 0 ? (float) timeInCycle / duration : 1;
    }

    /**
     * Applies the animation at the given time within its cycle.
     */
    protected abstract void update(long timeInCycle);
}
