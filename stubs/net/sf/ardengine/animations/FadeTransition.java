/*
 * Stand-in for the engine's fade transition, written from the game's calls.
 */
package net.sf.ardengine.animations;

import net.sf.ardengine.Node;

/**
 * Turns a node's opacity from one value to another over the duration.
 */
public class FadeTransition extends AAnimation {
    private final Node node;
    private final float from;
    private final float to;

    public FadeTransition(Node node, long duration, float from, float to, int repeats) {
        super(duration, repeats);
        this.node = node;
        this.from = from;
        this.to = to;
    }

    @Override
    protected void update(long timeInCycle) {
        node.setOpacity(from + (to - from) * progress(timeInCycle));
    }
}
