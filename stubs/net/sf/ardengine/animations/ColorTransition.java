/*
 * Stand-in for the engine's colour transition, written from the game's calls.
 */
package net.sf.ardengine.animations;

import javafx.scene.paint.Color;

import net.sf.ardengine.Node;

/**
 * Turns a node's colour from one colour to another over the duration.
 */
public class ColorTransition extends AAnimation {
    private final Node node;
    private final Color from;
    private final Color to;

    public ColorTransition(long duration, Node node, Color from, Color to, int repeats) {
        super(duration, repeats);
        this.node = node;
        this.from = from;
        this.to = to;
    }

    @Override
    protected void update(long timeInCycle) {
        node.setColor(from.interpolate(to, progress(timeInCycle)));
    }
}
